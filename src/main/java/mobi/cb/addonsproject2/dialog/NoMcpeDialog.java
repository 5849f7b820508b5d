/*
 * Shows a title-less notice dialog from the dialog_no_mcpe layout, logs an AppMetrica event each
 * time its view is created, and dismisses itself when its close button is tapped.
 */
package mobi.cb.addonsproject2.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.R;

public class NoMcpeDialog extends DialogFragment implements View.OnClickListener {
    private TextView btnClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_no_mcpe, container);

        btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        App.sendAppMetrica(getContext(), "NoMcpeDialog");

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so no other id reaches this
        // method.
        if (v.getId() == R.id.btnClose) {
            dismiss();
        }
    }
}
