package com.cocosw.bottomsheet;

/**
 * Stand-in for the bottomsheet library's R: the one id its parts in unnamed/ compare against.
 */
public final class R {

    public static final class id {
        /**
         * No resource stands behind it: the id only marks the row that would show the rest of a
         * sheet's items, so it must differ from every menu item id, which aapt numbers 0x7fTTEEEE.
         */
        public static final int bs_more = 0x7e000001;
    }
}
