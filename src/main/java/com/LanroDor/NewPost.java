/*
 * Lets a signed-in user write and publish a text post. On publish, User.getUser is checked first,
 * and the showpopcomment dialog appears when it returns null. Otherwise the EditText text is
 * copied to txt_post, and an AsyncTask sends it with DAO.AddNewPost. On success it starts
 * PostsActivity; on failure it shows a toast. Whenever the screen is created and Tools.isUGCDone
 * returns false, the pop_privacy dialog is shown.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.LanroDor.data.DAO;
import com.LanroDor.models.User;
import com.LanroDor.pops.pop_privacy;
import com.LanroDor.pops.showpopcomment;
import com.LanroDor.tools.Tools;

public class NewPost extends AppCompatActivity {
    private ImageButton icback;
    private EditText post;
    private String txt_post;
    private Button publish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);

        icback=findViewById(R.id.icback);
        post=findViewById(R.id.post);
        publish=findViewById(R.id.publish);

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewPost();
            }
        });

       // Checked on every creation of this screen, so the dialog keeps appearing until
       // Tools.isUGCDone(this,false) returns true.
       if(!Tools.isUGCDone(this,false)){
            showPrivacyDialog();
        }

    }
    public void addNewPost(){
        if(User.getUser(getActivity())==null) {
            new showpopcomment().show(getFragmentManager(), "");
        }else {
            // The text is read on the UI thread before the task starts, because the background
            // thread uses txt_post and never touches the view.
            txt_post=post.getText().toString();
            new addPostTask().execute();
        }
    }
    private Activity getActivity(){
        return this;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class addPostTask extends AsyncTask<String, Integer, String> {
        /**
         * Written in doInBackground and read in onPostExecute of the same task instance, which
         * AsyncTask runs in that order.
         */
        private boolean error=false;
        @Override
        protected void onPreExecute() {}
        @Override
        protected String doInBackground(String... params) {

            try{
                // A failure keeps the user on this screen with the text, to try again.
                DAO.AddNewPost(User.getUser(getActivity()),txt_post,getActivity());
            }catch (Exception e){
                error=true;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            if(error){
                Toast.makeText(getActivity(), R.string.not_sent, Toast.LENGTH_SHORT).show();
                return;
            }
            // PostsActivity is started on top without finishing this screen, so Back from there
            // returns here.
            try{
                goMain();
            }catch (Exception e){}
        }
    }
    private void showPrivacyDialog(){
        new pop_privacy().show(getFragmentManager(),"");
    }
    private void goMain(){
        try{
            Intent intent=new Intent(NewPost.this,PostsActivity.class);
            startActivity(intent);
        }catch(Exception e){}
    }

}
