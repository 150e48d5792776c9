package com.melrenor.fragment.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Robospice enabled Fragment that hosts child fragments and keeps its child fragment manager
 * across configuration changes, so a retained instance's pager adapter keeps working with the
 * pages it already holds.
 */
public class BaseNestingFragment extends BaseFragment {
    /* Variables */
    /**
     * The fragment manager drops a retained fragment's child manager when the old activity goes,
     * and would hand the new activity an empty one. This keeps the first one.
     */
    FragmentManager retainedChildFragmentManager;

    /**
     * Get the child fragment manager that outlives configuration changes.
     */
    public FragmentManager getRetainedChildFragmentManager() {
        if (retainedChildFragmentManager == null) {
            retainedChildFragmentManager = getChildFragmentManager();
        }
        return retainedChildFragmentManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On reattach to a new activity the kept manager is put back, and it and its fragments
        // are moved to the new activity's host. The support library offers no public way to do
        // this, hence the reflection.
        if (retainedChildFragmentManager != null) {
            try {
                Object host = field(Fragment.class, "mHost").get(this);
                field(Fragment.class, "mChildFragmentManager").set(this, retainedChildFragmentManager);
                moveToHost(retainedChildFragmentManager, host);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot restore the child fragment manager", e);
            }
        }
    }

    /**
     * Points the manager, its fragments and their own child managers at the given host.
     */
    private static void moveToHost(FragmentManager fragmentManager, Object host) throws Exception {
        field(fragmentManager.getClass(), "mHost").set(fragmentManager, host);
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    field(Fragment.class, "mHost").set(fragment, host);
                    FragmentManager childManager = (FragmentManager) field(Fragment.class, "mChildFragmentManager").get(fragment);
                    if (childManager != null) {
                        moveToHost(childManager, host);
                    }
                }
            }
        }
    }

    private static Field field(Class<?> clazz, String name) throws NoSuchFieldException {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
