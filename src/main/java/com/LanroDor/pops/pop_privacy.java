/*
 * Dialog that asks for the UGC terms to be accepted. Back and touches outside do not close it. The
 * link opens the terms page over it, and only the accept button stores the choice and closes it.
 */
package com.LanroDor.pops;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.LanroDor.R;
import com.LanroDor.UGCActivity;
import com.LanroDor.tools.Tools;

/**
 * The UGC terms shown before a first post; only accepting closes it, and it is then not asked
 * again (Tools.isUGCDone).
 */
public class pop_privacy extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        View view = inflater.inflate(R.layout.pop_privacy, container, false);
        view.findViewById(R.id.ugclink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open beneath the terms page, so returning lands back on it.
                startActivity(new Intent(getActivity(), UGCActivity.class));
            }
        });
        view.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The acceptance is stored before dismiss, so it is kept even though the dialog
                // closes at once.
                Tools.setUGC(getActivity(), true);
                dismiss();
            }
        });
        return view;
    }
}
