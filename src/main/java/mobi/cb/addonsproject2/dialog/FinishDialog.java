/*
 * A dialog fragment that inflates its layout, drops the window title, reports that it was shown,
 * and dismisses itself when its close button is pressed. The install flow shows it under the tag
 * "FinishDialog" when the game package is installed, as ModActivityTest checks.
 */
package mobi.cb.addonsproject2.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.R;

/**
 * Tells that the mod's file was saved and how the game imports it; a single close button.
 */
public class FinishDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_finish, container);
        view.findViewById(R.id.btnClose).setOnClickListener(this);
        // requestFeature only works before the window's content is set, so the title is removed
        // here, while the view is made, and not later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Runs on each view creation, so a recreated dialog is counted again.
        App.sendAppMetrica(getContext(), "FinishDialog");
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClose) {
            dismiss();
        }
    }
}
