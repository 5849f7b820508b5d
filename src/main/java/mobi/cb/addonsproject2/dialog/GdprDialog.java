/*
 * Shows a consent dialog whose text and link label are formatted with the app name, and reports
 * its display and the user's answer as AppMetrica events. Either button notifies the registered
 * OnGdprResultListener and dismisses the dialog; the link opens a web page. The static isShow and
 * setShow pair keeps one boolean in shared preferences: isShow returns true until setShow has been
 * called, and false after that.
 */
package mobi.cb.addonsproject2.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.R;

public class GdprDialog extends DialogFragment implements View.OnClickListener {
    private static final String GDPR = "gdpr";
    private TextView tvText;
    private TextView tvGdprLink;
    private View btnYes;
    private View btnNo;
    private OnGdprResultListener mGdprResultListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gdpr, container);

        tvText = view.findViewById(R.id.tvText);
        tvText.setText(String.format(getString(R.string.dialog_gdpr_text), getString(R.string.app_name)));
        btnYes = view.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(this);
        btnNo = view.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
        tvGdprLink = view.findViewById(R.id.tvGdprLink);
        tvGdprLink.setOnClickListener(this);
        tvGdprLink.setText(String.format(getString(R.string.dialog_gdpr_link_text), getString(R.string.app_name)));

        // The title bar is removed here, before the dialog's content is set, which
        // Window.requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        App.sendAppMetrica(getContext(), "GdprDialog");

        return view;
    }

    public void setOnGdprResultListener(OnGdprResultListener gdprResultListener) {
        mGdprResultListener = gdprResultListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvGdprLink) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.dialog_gdpr_link)));
            startActivity(i);
        } else if (v.getId() == R.id.btnYes) {
            // Yes and No call the same callback with no argument, so the choice is recorded only
            // in the event name sent to AppMetrica.
            App.sendAppMetrica(getContext(), "GdprDialog:Yes");
            // The listener is optional; without one the dialog just closes.
            if (mGdprResultListener != null) {
                mGdprResultListener.onGdprResult();
            }
            dismiss();
        } else if (v.getId() == R.id.btnNo) {
            App.sendAppMetrica(getContext(), "GdprDialog:No");
            if (mGdprResultListener != null) {
                mGdprResultListener.onGdprResult();
            }
            dismiss();
        }
    }

    public static boolean isShow(Context context) {
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Because the default is true, a fresh install with no value stored yet reports that the
        // dialog should be shown.
        return sp.getBoolean(GDPR, true);
    }

    public interface OnGdprResultListener {
        void onGdprResult();
    }

    public static void setShow(Context context) {
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(GDPR, false);
        ed.apply();
    }
}
