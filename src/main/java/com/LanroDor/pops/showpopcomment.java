/*
 * Dialog that signs a user in from a name and an email. On signin both fields are trimmed and
 * checked, then a User is built and saved with User.setUser and DAO.createAccount is called. After
 * that the optional adapter is refreshed and the dialog closes; cancel only closes.
 */
package com.LanroDor.pops;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.data.DAO;
import com.LanroDor.models.User;

/**
 * The sign-in: a name and an email make the User (its id is the email), which is kept and whose
 * account is created on the server. adapter, when set, is refreshed after signing in.
 */
public class showpopcomment extends DialogFragment {
    public RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_comment, container, false);
        final EditText name = view.findViewById(R.id.name);
        final EditText email = view.findViewById(R.id.email);
        view.findViewById(R.id.signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String n = name.getText().toString().trim();
                String e = email.getText().toString().trim();
                // Input made only of spaces trims to empty and is refused here; the dialog stays
                // open for another try.
                if (n.isEmpty() || e.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.signin_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                User user = new User();
                user.setId(e);
                user.setName(n);
                user.setEmail(e);
                // Saved as "" and read back as "" by getUser.
                user.setPhoto("");
                User.setUser(getActivity(), user);
                // The user was already saved above, so a failing createAccount still leaves them
                // signed in on the device.
                try {
                    DAO.createAccount(user, getActivity());
                } catch (Exception ex) {
                }
                if (adapter != null) {
                    // Rebinds the adapter's rows so they can reflect the newly saved user.
                    adapter.notifyDataSetChanged();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
