/*
 * Handles the confirm button of the find-in-topic dialog by turning the typed text into a query
 * URL and handing it to the dialog's URL action listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melrenor.fragment.FindInTopicDialogFragment;

public final class FindInTopicTextSubmitListener implements DialogInterface.OnClickListener {
    final FindInTopicDialogFragment fragment;
    final EditText editText;

    public FindInTopicTextSubmitListener(FindInTopicDialogFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read at click time, so whatever the field holds then is used, including
        // empty text.
        String findText = editText.getText().toString();
        FindInTopicDialogFragment.actionUrlListenerOf(fragment).onActionUrl(FindInTopicDialogFragment.buildQueryUrl(fragment, findText));
    }
}
