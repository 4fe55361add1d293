/*
 * Shows one news article. The launching intent supplies id, title, photo and link for a quick
 * preview. loadingTask then fetches the full News off the UI thread and stores it in the shared
 * news field. Only after that succeeds does it fill the views and start the comment and
 * related-news loads, because both read news.getId(). Posting a comment goes through
 * addCommentTask, which on success appends the text locally with CacheAddComment instead of
 * reloading the list. Alongside this, a top banner, a native or banner bottom slot and an
 * interstitial are loaded; the interstitial's loaded flag and dismissal callback decide how the
 * back button finishes navigation.
 */
package com.LanroDor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.adapters.CommentAdapter;
import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.models.Comment;
import com.LanroDor.models.News;
import com.LanroDor.models.User;
import com.LanroDor.pops.showpopcomment;
import com.LanroDor.tools.FirebaseValues;
import com.LanroDor.tools.Timetool;
import com.LanroDor.tools.Tools;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class DetailsActivity extends CustomAppCompact {
    /**
     * Article id from the intent; passed to News.getNews and Loadpage, and parsed as an int by
     * SZShare.
     */
    private String id;
    private String link;
    private String msgshare;
    /**
     * Snapshot of the input taken in AddComment; addCommentTask sends it from the worker thread
     * and then caches the same text, so edits made during the upload are not picked up.
     */
    private String comment;
    private View loading;

    private RecyclerView mRecyclerView;
    private NestedScrollView scroll;
    private RecyclerView releatedRecyclerView;

    public CommentAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Backs mAdapter; filled by loadingNewsCommentsTask and appended to by CacheAddComment.
     */
    private ArrayList<Comment> myDataset = new ArrayList<Comment>();

        private LinearLayout bannerbottomnews;
    /**
     * Holds the "Notif" extra, or "ko" when that extra is absent; onBackPressed and the
     * interstitial dismissal open MainActivity only when it equals "ok".
     */
    private String fromNotif="ko";
    private boolean isFromNotif=false;
    /**
     * True from a successful interstitial load until its dismissal; while true, back shows the ad
     * instead of leaving, and the dismissal callback completes the navigation.
     */
    private boolean isInterstitialloaded=false;

    private RelativeLayout commentsList ;
    private LinearLayout header_comments ;

    private ArrayList<News> releatedmyDataset = new ArrayList<News>();
    private StaggeredGridLayoutManager rmLayoutManager;
    public NewsAdapter rmAdapter;
    private EditText CommentText;
    private ImageView imagesource;
    private TextView sourcename,
            titreview,
            agoarticle
            ;
    private ImageView detailimage;
    private String titre;
    private String photo;
    private WebView description;
    Button gosite;
    /**
     * Set by loadingTask on the worker thread; the comment, related and add-comment tasks read its
     * id, so they depend on it being loaded first.
     */
    public News news;
    private Context thisContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        thisContext=this;

        loading=findViewById(R.id.loading);
        CommentText=findViewById(R.id.comment);
        detailimage=findViewById(R.id.detailimage);
        imagesource=findViewById(R.id.imagesource);
        titreview=findViewById(R.id.titreview);
        sourcename=findViewById(R.id.sourcename);
        agoarticle=findViewById(R.id.ago);

        description=findViewById(R.id.desc);
        scroll=findViewById(R.id.scroll);
        commentsList=findViewById(R.id.commentsList);
        bannerbottomnews=findViewById(R.id.bannerbottomnews);
        gosite=findViewById(R.id.gosite);
        header_comments=findViewById(R.id.header_comments);

        releatedRecyclerView=findViewById(R.id.recyclerviewListreleated);
        mRecyclerView=findViewById(R.id.recyclerview_comment);
        Toolbar toolbar = findViewById(R.id.my_toolbar2);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        // A missing title or photo extra throws at its isEmpty check and skips the remaining
        // preview steps, leaving those views for loadingTask to fill.
        try {
            id = intent.getStringExtra("id");

            titre = intent.getStringExtra("titre");

            photo = intent.getStringExtra("photo");

            link = intent.getStringExtra("link");

            if(!titre.isEmpty()) {
            titreview.setText(titre);}
            if(!photo.isEmpty()) {
                // Width 0 with height 250 lets Picasso keep the aspect ratio while scaling to 250
                // pixels high.
                Picasso.with(getApplicationContext()).load(photo).resize(0,250).into(detailimage);
            }
        } catch (Exception e) {
        }

        // Opens Loadpage with the article's link, id and title taken from the intent extras.
        gosite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisContext, Loadpage.class);
                intent.putExtra("link", link);
                intent.putExtra("id", id);
                intent.putExtra("titre", titre);
                thisContext.startActivity(intent);
            }
        });

        try {
            fromNotif = intent.getStringExtra("Notif");
            if (fromNotif==null)
            {fromNotif = "ko";
            isFromNotif=false;}
            else {isFromNotif=true;}
    } catch (Exception e) {

        }
        String shareLink = Tools.urlsharenews(this);
        // Built from the intent title; string concatenation turns a null title into "null" before
        // the link.
        msgshare=titre + "\n" + shareLink;

        // The article fetch and the ad loads run independently; none of the ads waits for the
        // article.
        new loadingTask().execute();
        myInterstitial(FirebaseValues.getValue(Tools.getinterstitial2(this), this));
        TopNewsBanner();
        // If building the native loader throws, the bottom banner is tried; BottomNewsBanner also
        // runs after the try in every case, and whichever fills bannerbottomnews last replaces the
        // other, since both clear it before adding.
        try {
            nativeAds(getActivity(), FirebaseValues.getValue(Tools.getNativeBottomArticle(getActivity()), getActivity()), bannerbottomnews, R.layout.native_bottom_article);
        } catch (Exception e) {
            BottomNewsBanner();
        }
        BottomNewsBanner();

    }
    /**
     * Shown by AddComment in place of sending when User.getUser returns null.
     */
    private void showpopcomment() {
        showpopcomment dialog = new showpopcomment();
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Hides the top slot, then adds a large banner whose unit id is looked up through
     * FirebaseValues; the slot becomes visible only in onAdLoaded, so a failed load leaves it
     * hidden.
     */
    private void TopNewsBanner() {

        final LinearLayout bannerTopNews = findViewById(R.id.bannertopnews);
        bannerTopNews.setVisibility(View.GONE);

        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(FirebaseValues.getValue(Tools.getbannertoparticle(getActivity()), getActivity()));
        AdRequest.Builder adr = new AdRequest.Builder();
        Tools.testDevices();
        AdRequest adRequest = adr.build();
        // The request goes out unless both size and unit id are null.
        if ((adView.getAdSize() == null) && (adView.getAdUnitId() == null)) {
        } else {
            adView.loadAd(adRequest);
        }
        bannerTopNews.removeAllViews();
        bannerTopNews.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerTopNews.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Same flow as TopNewsBanner, but with a medium rectangle in the bottom slot.
     */
    private void BottomNewsBanner() {

        final LinearLayout bannerBottomNews = findViewById(R.id.bannerbottomnews);
        bannerBottomNews.setVisibility(View.GONE);

        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(FirebaseValues.getValue(Tools.getbannerbottomarticle(getActivity()), getActivity()));
        AdRequest.Builder adr = new AdRequest.Builder();
        Tools.testDevices();
        AdRequest adRequest = adr.build();
        if ((adView.getAdSize() == null) && (adView.getAdUnitId() == null)) {
        } else {
            adView.loadAd(adRequest);
        }
        bannerBottomNews.removeAllViews();
        bannerBottomNews.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerBottomNews.setVisibility(View.VISIBLE);
            }
        });

    }
    /**
     * Handles a click on the send control: with no user it opens the popup; otherwise it copies
     * the input, scrolls to the comment list and starts the upload.
     */
    public void AddComment(View view) {
        if (User.getUser(getActivity()) == null) {

           showpopcomment ();
        } else {
        comment = CommentText.getText().toString();
        scrollToView(scroll,commentsList);
        new addCommentTask().execute();}
    }
    /**
     * Appends a just-posted comment locally with a fixed label in place of a time. mAdapter is
     * null until loadingNewsCommentsTask finishes; if it is still null here, the exception is
     * caught and the comment stays only in myDataset until the adapter is built from it.
     */
    public void CacheAddComment(String com, String Name) {

        try {
            Comment comment = new Comment();
            comment.setComment(com);
            comment.setAgo("الان");
            comment.setName(Name);
            comment.setUser(User.getUser(getActivity()));
            myDataset.add(comment);
            // Clearing the recycled pool makes every row bind again instead of reusing cached
            // views.
            mRecyclerView.getRecycledViewPool().clear();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {e.printStackTrace();}
        try {
            scrollToView(scroll, commentsList);
        } catch (Exception e) {
        }
    }


    /**
     * Inflates the share and font-size items handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menudetail, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }


        // Share items consume the click; the font-size items fall through to super.
        if (item.getItemId() == R.id.whatsapp) {
            SZWhatsapp(null);
            return true;
        }
        if (item.getItemId() == R.id.fbshare) {
            SZfacebook(null);
            return true;
        }
        if (item.getItemId() == R.id.shareapp) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            String text = msgshare;
            String subject = "";
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_job)));
            return true;
        }


        // Each tap changes the WebView text zoom by 10 percent points, e.g. 100 to 110 or 100 to
        // 90, with no limit applied here.
        if (item.getItemId() == R.id.fontsizePlus) {
            textBigger();
        }
        if (item.getItemId() == R.id.fontsizeMoins) {
            textSmaller();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Cases: from a notification with an ad loaded, show the ad; from a notification without one,
     * open MainActivity and then also run the default back because the flag is false; otherwise,
     * show the ad when loaded or go back normally. Whenever the ad is shown, leaving is deferred
     * to its dismissal callback.
     */
    @Override
    public void onBackPressed() {
        try {
            if (fromNotif.equals("ok"))
            { if(isInterstitialloaded)
            {mInterstitialAd.show(getActivity());}
                else {goToNewsList();}}

            else if (isInterstitialloaded)
            {mInterstitialAd.show(getActivity());}


        } catch (Exception e) {

        }
        try {
            if(!isInterstitialloaded) {
                super.onBackPressed();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Records the share through DAO on the calling thread, then opens the system chooser with
     * msgshare; id must parse as an int here.
     */
    public void SZShare(View view) {
        DAO.partagerNews(Integer.parseInt(id),getActivity());

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        String text = msgshare;
        String subject = "";
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_job)));

    }

    /**
     * Targets one messaging package directly; when no activity handles it,
     * ActivityNotFoundException is caught and a toast is shown.
     */
    public void SZWhatsapp(View view) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgshare);
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(DetailsActivity.this,
                    getResources().getString(R.string.you_dont_have_whatsapp),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same as SZWhatsapp, but with a different package, and any exception from startActivity leads
     * to the toast.
     */
    public void SZfacebook(View view) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgshare);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.facebook.katana");
        try {
            startActivity(sendIntent);
        } catch (Exception ex) {
            Toast.makeText(DetailsActivity.this,
                    getResources().getString(R.string.you_dont_have_facebook),
                    Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * WebView text zoom is a percentage; each call lowers it by 10.
     */
    public void textSmaller()
    {
        WebSettings webSettings = description.getSettings();
        int currentSize = webSettings.getTextZoom();
        webSettings.setTextZoom(currentSize - 10);
    }

    public void textBigger()
    {
        WebSettings webSettings = description.getSettings();
        int currentSize = webSettings.getTextZoom();
        webSettings.setTextZoom(currentSize + 10);
    }
    /**
     * Clears the app's whole cache directory every time this activity is destroyed, not only files
     * it created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete: for a/b.txt inside dir it removes b.txt, then a, then dir. It stops and
     * returns false at the first child that cannot be deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }
    /**
     * Forwards the lifecycle to the WebView so its rendering and scripts resume with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        description.onResume();


    }
    /**
     * Pauses the WebView's processing while the activity is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        description.onPause();

    }
    private void goliste() {
        try {
            startActivity(new Intent(DetailsActivity.this, MainActivity.class));}
        catch (Exception e) {
        }
    }
    /**
     * Posting to a Handler on the calling thread delays the animation until already queued work,
     * such as pending layout, has run. It animates scrollY to child.getTop(), the child's offset
     * within its parent, over 1500 ms.
     */
    public void scrollToView(final NestedScrollView scroller, final View child) {
        Rect bounds = new Rect();
        scroller.getHitRect(bounds);
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator mover = ObjectAnimator.ofInt(scroller, "scrollY", child.getTop());
                mover.setDuration(1500);
                mover.start();
            }
        });
    }
    /**
     * Started only from loadingTask.onPostExecute, once news is set. A fetch error is printed and
     * leaves the list as it was. If no comments exist, the header is hidden, and the adapter is
     * built here over myDataset.
     */
    private class loadingNewsCommentsTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                myDataset.addAll(DAO.getJobComments(getActivity(),news.getId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String resultat) {
            if(myDataset.size()==0){header_comments.setVisibility(View.GONE);}
            try {
                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new CommentAdapter(myDataset, thisContext);
                mRecyclerView.setAdapter(mAdapter);

            } catch (Exception e) {
            }
        }

    }

    /**
     * Like loadingNewsCommentsTask, but for related articles; fetch errors are ignored and leave
     * the list empty.
     */
    private class loadingRelatedTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                releatedmyDataset.addAll(DAO.getRelatedJobs(getActivity(), news.getId()));
            } catch (Exception e) {}
            return null;
        }
        @Override

        protected void onPostExecute(String resultat) {

            try {
                rmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                releatedRecyclerView.setLayoutManager(rmLayoutManager);
                rmAdapter = new NewsAdapter(releatedmyDataset, thisContext,1);
                releatedRecyclerView.setAdapter(rmAdapter);

            } catch (Exception e) {
            }
        }

    }
    /**
     * Shows the spinner and fetches the article on a worker thread; error is set only when
     * News.getNews throws, and the spinner is hidden either way.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {
        boolean error =false;
        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                news=News.getNews(id,thisContext);}
            catch (Exception e) {
                e.printStackTrace();
                error=true;}
            return null;
        }
        @Override

        protected void onPostExecute(String resultat) {
            try {
                if(!error) {
                    // Each view update has its own try, so one missing field, such as a null
                    // source, does not stop the rest.
                    try {
                        titreview.setText(news.getTitle());
                    } catch (Exception e) {
                    }
                    try {
                        sourcename.setText(news.getSource().getName());
                    } catch (Exception e) {
                    }
                    try {
                        // temps holds a number in string form; parsing it as a long and passing it
                        // to Timetool.ago gives the relative-time text.
                        agoarticle.setText(""+Timetool.ago( Long.parseLong(news.getTemps()),getActivity(),false));
                    } catch (Exception e) {e.printStackTrace();}
                    // An empty image keeps the intent's preview photo in place.
                    if(!news.getImage().isEmpty()) {
                        try {
                            Picasso.with(getApplicationContext()).load(news.getImage()).resize(0,250).into(detailimage);
                        }catch (Exception e) { }
                    }
                    try {
                        Picasso.with(thisContext).load (news.getSource().getLogo()).into(imagesource);
                    } catch (Exception e) {

                    }

                    // Enables JavaScript, then renders the article body as UTF-8 HTML from a
                    // string rather than a URL.
                    try {
                        WebSettings settings = description.getSettings();
                        settings.setJavaScriptEnabled(true);
                        description.loadData(news.getText(), "text/html; charset=utf-8", "UTF-8");
                    } catch (Exception e) {}
                    // Both follow-up loads read news.getId(), so they start only after the article
                    // has loaded.
                    new loadingNewsCommentsTask().execute();
                    new loadingRelatedTask().execute();
                    loading.setVisibility(View.GONE);
                } else {
                    loading.setVisibility(View.GONE);
                    Toast.makeText(thisContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }

    }
    /**
     * Sends the comment on a worker thread. Any exception, including a null user, sets error, and
     * the result step then only shows the not_sent toast.
     */
    private class addCommentTask extends AsyncTask<String, Integer, String> {
        boolean error =false;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Comment.addComment(User.getUser(getActivity()),comment,User.getUser(getActivity()).getName(),""+news.getId(),getActivity());}
            catch (Exception e) {
                error=true;
            }
            return null;
        }
        @Override

        protected void onPostExecute(String resultat) {
            if (error) {
                Toast.makeText(thisContext, R.string.not_sent, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // On success, the comment is shown locally, the input is cleared, the keyboard is
                // hidden and the field drops focus.
                CacheAddComment(comment,User.getUser(getActivity()).getName());
            } catch (Exception e) {
            }
            CommentText.setText("");
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                CommentText.setFocusable(false);

            } catch (Exception e) {
            }
        }

    }
    /**
     * Held from a successful load until the ad is shown; cleared on show, on a failed show and on
     * a failed load.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * Loads the interstitial for the given unit id. Its callbacks set and clear
     * isInterstitialloaded and perform the navigation that onBackPressed deferred when it showed
     * the ad.
     */
    private void myInterstitial(String inter) {
        try {
            final AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(getActivity(), inter, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            isInterstitialloaded=true;
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd .setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Clearing the flag first means any later back press leaves
                                    // normally instead of trying to show the ad again.
                                    isInterstitialloaded=false;
                                    try {
                                        if (fromNotif.equals("ok")) {
                                            goToNewsList();}
                                        else
                                        {
                                            // Calls the superclass directly so this class's
                                            // onBackPressed override is not entered again.
                                            DetailsActivity.super.onBackPressed();
                                        }
                                    } catch (Exception e) {
                                        goToNewsList();

                                    }

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // A failed show takes the dismissal path, so the screen is
                                    // still left as the user asked.
                                    mInterstitialAd = null;
                                    onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    mInterstitialAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // The flag stays false, so back presses skip the ad entirely.
                            mInterstitialAd= null;
                        }
                    });
        }catch (Exception e) {     }
    }
    private void goToNewsList() {
        try {
            startActivity(new Intent(getActivity(), MainActivity.class));}
        catch (Exception e) {
        }
    }
    /**
     * Requests one native ad and hands it to putUnifiedNativeAd; a failed load is ignored and the
     * container keeps its current content.
     */
    private void nativeAds(final Context context, final String adUnitId, final LinearLayout container, final int rLayout) {
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        putUnifiedNativeAd(context,unifiedNativeAd,container,rLayout);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        AdRequest.Builder adr = new AdRequest.Builder();
        Tools.testDevices();
        AdRequest adRequest = adr.build();
        adLoader.loadAd(adRequest);
    }
    /**
     * The layout's root must be a NativeAdView. The container is replaced only after population
     * succeeds, so any exception keeps the previous contents.
     */
    private static void putUnifiedNativeAd(Context context, NativeAd unifiedNativeAd, LinearLayout container,int rLayout) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeAdView adView = (NativeAdView) inflater.inflate(rLayout, null);
        try {
            populateUnifiedNativeAdView(context,unifiedNativeAd, adView);
            container.removeAllViews();
            container.addView(adView);
        } catch (Exception e) {
        }
    }
    /**
     * Registers the asset views before filling them and calls setNativeAd last, after all assets
     * are in place. The advertiser label shows the headline text.
     */
    private static void populateUnifiedNativeAdView(Context context, NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        TextView tv = adView.findViewById(R.id.contentad_advertiser);
        tv.setText(nativeAd.getHeadline());
        MediaView mediaView = adView.findViewById(R.id.contentad_image);
        adView.setMediaView(mediaView);


        // getIcon returns null when the ad has no icon; the exception on the next line then
        // reaches putUnifiedNativeAd, and the ad is not shown.
        NativeAd.Image icon = nativeAd.getIcon();
        ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
        adView.getIconView().setVisibility(View.VISIBLE);
        // Crops any image the MediaView adds to fill its bounds.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {}
        });


        adView.setNativeAd(nativeAd);
    }
    /**
     * Lets code written for fragments call getActivity() on this activity.
     */
    private Activity getActivity() {
        return this;
    }
}
