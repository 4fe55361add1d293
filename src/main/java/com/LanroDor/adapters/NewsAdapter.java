/*
 * Binds a list of News items to a RecyclerView, where each item's view type picks one of three
 * rows: a news card, a native ad row, or a medium-rectangle banner row. The constructor can insert
 * a placeholder item at index 1 whose view type is 2, so banner rows come from entries in the same
 * list as the news. Binding a news card fills its counters, title, age, source name and images,
 * and wires taps to open DetailsActivity, show an options dialog that gets this adapter and its
 * list, record a like, or share. Ad rows start an asynchronous load and put the result into the
 * row's container only when the load succeeds.
 */
package com.LanroDor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.DetailsActivity;
import com.LanroDor.R;
import com.LanroDor.data.DAO;
import com.LanroDor.models.News;
import com.LanroDor.pops.PopMoreOptionPosts;
import com.LanroDor.tools.FirebaseValues;
import com.LanroDor.tools.Timetool;
import com.LanroDor.tools.Tools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Classe Adaper grille des news
 *
 */

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed to the options dialog opened from a card, which may remove items from it and refresh
     * this adapter; it is the caller's own list object, so the placeholder inserted by the
     * constructor also appears in the caller's list.
     */
    public ArrayList<News> mDataset;
    private Context context;
    /**
     * Value 1 means the constructor inserted a banner placeholder at index 1.
     */
    private int type = 0;

    /**
     * Holder for row_news; each view is looked up once per inflated row, so binding does not
     * search the layout again.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView titlenews;
        public ImageView imagenews;
        public TextView agonews;
        public ImageView logo;
        public TextView sourcename;
        public View cview;
        public TextView tcomment;
        public TextView tshare;
        public TextView tlike;
        public ImageButton likeicon;
        public ImageButton shareicon;
        public ImageView more;

        public myViewHolder(View view) {
            super(view);
            titlenews = view.findViewById(R.id.titlenews);
            imagenews = view.findViewById(R.id.imagenews);
            agonews = view.findViewById(R.id.agonews);
            logo = view.findViewById(R.id.logo);
            sourcename = view.findViewById(R.id.sourcename);
            cview = view.findViewById(R.id.cview);
            tcomment = view.findViewById(R.id.tcomment);
            tshare = view.findViewById(R.id.tshare);
            tlike = view.findViewById(R.id.tlike);
            likeicon = view.findViewById(R.id.likeicon);
            shareicon = view.findViewById(R.id.shareicon);
            more = view.findViewById(R.id.more);
        }
    }

    /**
     * For type 1 the list must already hold at least one item, because add(1, ...) throws
     * IndexOutOfBoundsException on an empty list; with 5 items the list grows to 6 and the former
     * second item moves to index 2.
     */
    public NewsAdapter(ArrayList<News> newsgrid, Context context, int type) {
        this.mDataset = newsgrid;
        this.context = context;
        if (type == 1) {
            News item = new News();
            // A positive viewType takes precedence over the item's type in getItemViewType, so
            // this entry is bound as a banner row.
            item.setViewType(2);
            mDataset.add(1, item);
        }
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 0, 1 or 2, and that null is what gets returned.
        RecyclerView.ViewHolder myViewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View customView = null;
        // The values 0, 1 and 2 are the ones getItemViewType produces: news card, native ad row
        // and banner row.
        switch (viewType) {
            case 0:
                customView = inflater.inflate(R.layout.row_news, parent, false);
                myViewHolder = new myViewHolder(customView);
                break;
            case 1:
                customView = inflater.inflate(R.layout.row_ads, parent, false);
                return new adsViewHolder(customView);
            case 2:
                customView = inflater.inflate(R.layout.row_adsreleated, parent, false);
                return new adsViewHolder2(customView);
        }

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder maViewHolder, int position) {
        try {
            // Any exception while binding, including a failed holder cast, is swallowed by the
            // outer catch, so the row keeps whatever a recycled holder showed before.
            final News gridItem = mDataset.get(position);
            int viewType = getItemViewType(position);


            // Created on every bind but applied to the title only when the language setting
            // returns 1.
            Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/jff.ttf");
            if (viewType == 0) {
                if (maViewHolder != null) {
                    final myViewHolder viewHolder = (myViewHolder) maViewHolder;
                    final ImageView imagenews = viewHolder.imagenews;
                    final TextView sourcename = viewHolder.sourcename;
                    final ImageView logo = viewHolder.logo;
                    final TextView titlenews = viewHolder.titlenews;
                    final TextView agonews = viewHolder.agonews;
                    final View cview = viewHolder.cview;
                    final TextView tcomment = viewHolder.tcomment;
                    final TextView tlike = viewHolder.tlike;
                    final TextView tshare = viewHolder.tshare;
                    // Appending "" turns the counts into text; passing an int directly would
                    // select setText(int), which looks up a string resource by that id.
                    tcomment.setText(gridItem.getTcomment() + "");
                    tlike.setText(gridItem.getLikes() + "");
                    tshare.setText(gridItem.getTshare() + "");


                    // Both branches set the icon because a recycled holder may still show the
                    // previous item's like state.
                    if (gridItem.DbIsNewsLiked(context)) {
                        viewHolder.likeicon.setBackgroundResource(R.drawable.ic_red_like);
                    } else {
                        viewHolder.likeicon.setBackgroundResource(R.drawable.ic_favorites);
                    }


                    try {
                        titlenews.setText(gridItem.getTitle());
                    } catch (Exception e) {
                    }
                    try {
                        if (Tools.getulangue(context) == 1) {
                            titlenews.setTypeface(typeface);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // getTemps must be a numeric string; a null or non-numeric value makes
                        // parseLong throw, and the age label keeps its previous text.
                        String lstimp = Timetool.ago(Long.parseLong(gridItem.getTemps()), context, false);
                        agonews.setText(lstimp);

                    } catch (Exception w) {
                        w.printStackTrace();
                    }

                    try {
                        // A null source throws here and is caught; the logo load below then also
                        // fails and is caught.
                        sourcename.setText(gridItem.getSource().getName());
                    } catch (Exception w) {
                        w.printStackTrace();
                    }

                    try {
                        // Only the article image has an error placeholder; a failed logo load
                        // leaves the logo view as it was.
                        Picasso.with(this.context).load(gridItem.getImage()).error(R.drawable.img_placeholder).into(imagenews);
                    } catch (Exception w) {
                        w.printStackTrace();
                    }
                    try {
                        Picasso.with(this.context).load(gridItem.getSource().getLogo()).into(logo);
                    } catch (Exception w) {
                        w.printStackTrace();
                    }


                    // Each bind replaces the listener, so a recycled card always opens the item it
                    // currently shows; the id is sent as a string and the keys id, titre, photo
                    // and link are what the details screen receives.
                    cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailsActivity.class);
                            intent.putExtra("id", "" + gridItem.getId());
                            intent.putExtra("titre", gridItem.getTitle());
                            intent.putExtra("photo", gridItem.getImage());
                            intent.putExtra("link", gridItem.getUrl());
                            context.startActivity(intent);
                        }
                    });


                    // The dialog gets the shared list, this adapter and the item so it can remove
                    // the item and refresh; the context must be an Activity, otherwise the cast
                    // throws and the tap does nothing.
                    viewHolder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                PopMoreOptionPosts dia = new PopMoreOptionPosts();
                                dia.newsList = mDataset;
                                dia.newsAdaper = thisAdapter();
                                dia.news = gridItem;
                                android.app.FragmentManager fm = ((Activity) context).getFragmentManager();
                                dia.show(fm, "");
                            } catch (Exception e) {
                            }
                        }
                    });

                    viewHolder.likeicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The icon turns red at once even when the item was already liked;
                            // likeNews decides whether anything is recorded.
                            viewHolder.likeicon.setBackgroundResource(R.drawable.ic_red_like);
                            likeNews(gridItem,tlike);

                        }
                    });


                    viewHolder.shareicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The message is the title immediately followed by the share link,
                            // with no separator; the share is reported through DAO right after the
                            // chooser starts, whether or not the user picks a target.
                            String linkapp = Tools.urlsharenews(context);
                            String msg = gridItem.getTitle() + linkapp;
                            SZShare(null, msg);
                            DAO.partagerNews(gridItem.getId(), context);
                        }
                    });

                }

            } else if (viewType == 1) {
                adsViewHolder myViewHolder = (adsViewHolder) maViewHolder;
                // The ad unit id is read through FirebaseValues using the key returned by Tools,
                // and the ad goes into the row's LinearLayout.
                nativeAds(myViewHolder, context, FirebaseValues.getValue(Tools.getNativeListRow(context), context), myViewHolder.adViewinlistnews, R.layout.native_ad_layout);
            } else if (viewType == 2) {
                putBannerInListRelated((adsViewHolder2) maViewHolder, position);
            }


        } catch (Exception e) {

        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The local liked flag guards the update, so a second tap changes nothing; on the first like
     * it stores the flag, reports it through DAO and shows the count plus one, e.g. getLikes() of
     * 7 shows 8.
     */
    private void likeNews(News t, TextView view) {
        if (!t.DbIsNewsLiked(context)) {

            t.DbLikeNews(context);
            DAO.likeNews(t.getId(), context);

            int like = t.getLikes();
            like++;
            view.setText(like + "");
        }
    }


    /**
     * Sends msg as plain text with an empty subject through the system chooser, which uses a fixed
     * title string.
     */
    public void SZShare(View v, String msg) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "");
        i.putExtra(Intent.EXTRA_TEXT, msg);

        Intent ii = Intent.createChooser(i, "شارك الخبر");
        context.startActivity(ii);
    }


    /**
     * Holder for row_adsreleated; its LinearLayout receives the loaded banner.
     */
    public static class adsViewHolder2 extends RecyclerView.ViewHolder {

        LinearLayout adViewNewsRelated;

        public adsViewHolder2(View itemView) {
            super(itemView);
            adViewNewsRelated = itemView.findViewById(R.id.adViewNewsRelated);

        }
    }


    /**
     * Holder for row_ads; its LinearLayout receives the loaded native ad.
     */
    public static class adsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout adViewinlistnews;

        public adsViewHolder(View itemView) {
            super(itemView);
            adViewinlistnews = itemView.findViewById(R.id.adViewinlistnews);

        }
    }


    /**
     * The container is emptied first so a recycled row does not show an older ad while a new one
     * loads; every bind builds a new AdView, and putBannerRelated places it only when it loads.
     */
    private void putBannerInListRelated(final adsViewHolder2 viewHolder, final int position) {
        try {
            viewHolder.adViewNewsRelated.removeAllViews();
        } catch (Exception e) {
        }

        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(FirebaseValues.getValue(Tools.getbannerinlistrelated(context), context));
        Tools.testDevices();

        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                putBannerRelated(adView, viewHolder, position);
            }
        });
    }


    /**
     * Emptying again before adding keeps one banner per row when several loads for the same holder
     * finish; addView throws if the AdView already has a parent, and that is caught.
     */
    private void putBannerRelated(AdView adView, adsViewHolder2 viewHolder, int position) {
        try {
            viewHolder.adViewNewsRelated.removeAllViews();
        } catch (Exception e) {
        }
        try {
            viewHolder.adViewNewsRelated.addView(adView);
        } catch (Exception e) {
        }

    }


    /**
     * If loading fails, the container keeps its earlier content.
     */
    private void nativeAds(final adsViewHolder viewHolder, final Context context, final String adUnitId, final LinearLayout container, final int layoutResId) {

        // On success the ad is inflated into layoutResId and put into the container.
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId).forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        putUnifiedNativeAd(context, unifiedNativeAd, container, layoutResId);
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        Tools.testDevices();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The root of layoutResId must be a NativeAdView; the cast happens outside the try, so another
     * root type throws a ClassCastException to the caller.
     */
    private static void putUnifiedNativeAd(Context context, NativeAd nativeAd, LinearLayout container, int layoutResId) {
        NativeAdView adView = (NativeAdView) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                layoutResId, null);
        try {
            populateUnifiedNativeAdView(context, nativeAd, adView);

            // The container is replaced only after the view was filled without error.
            container.removeAllViews();
            container.addView(adView);
        } catch (Exception e) {
        }
    }

    /**
     * The layout must contain every id looked up here; getIcon() can return null for ads without
     * an icon, and the resulting exception is caught by putUnifiedNativeAd, which then leaves the
     * container unchanged.
     */
    private static void populateUnifiedNativeAdView(Context context, NativeAd nativeAd, NativeAdView adView) {

        // Set the ad assets.

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // The advertiser view shows the headline text too.
        TextView tv1 = adView.findViewById(R.id.contentad_advertiser);
        tv1.setText(nativeAd.getHeadline());

        MediaView mediaView = adView.findViewById(R.id.contentad_image);
        adView.setMediaView(mediaView);


        NativeAd.Image icon = nativeAd.getIcon();

        ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
        adView.getIconView().setVisibility(View.VISIBLE);

        // This method sets a listener that is invoked whenever the view hierarchy of the
        // MediaView changes.

        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                // Images the MediaView adds are cropped to fill it, keeping their aspect ratio.
                if (child instanceof ImageView) {

                    ImageView imageChild = (ImageView) child;
                    imageChild.setAdjustViewBounds(true);
                    imageChild.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        });
        // Called after every asset view is registered, so the ad is attached to a fully set up
        // view.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Same steps as putBannerInListRelated, but with the in-list banner key and the native ad
     * row's container.
     */
    private void putBannerInList(final adsViewHolder viewHolder, final int position) {
        try {
            viewHolder.adViewinlistnews.removeAllViews();
        } catch (Exception e) {
        }

        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(FirebaseValues.getValue(Tools.getbannerinlist(context), context));
        Tools.testDevices();

        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                putBanner(adView, viewHolder, position);
            }
        });
    }


    /**
     * Same as putBannerRelated, for the in-list container.
     */
    private void putBanner(AdView adView, adsViewHolder viewHolder, int position) {
        try {
            viewHolder.adViewinlistnews.removeAllViews();
        } catch (Exception e) {
        }
        try {
            viewHolder.adViewinlistnews.addView(adView);
        } catch (Exception e) {
        }

    }


    @Override
    public int getItemCount() {
        // A null list throws NullPointerException here, which is caught, so the count is 0.
        try {
            return mDataset.size();
        } catch (Exception e) {
            return 0;
        }

    }


    /**
     * A positive viewType on the item wins; otherwise its type chooses, e.g. viewType 0 with type
     * 1 gives a native ad row, while the placeholder's viewType 2 gives a banner row.
     */
    @Override
    public int getItemViewType(int position) {
        int ml = 0;

        News news = mDataset.get(position);

        if (news.getViewType() > 0) {
            ml = news.getViewType();
        } else {
            ml = news.getType();
        }

        return ml;
    }

    /**
     * Lets anonymous listeners pass the adapter itself, since this inside them refers to the
     * listener.
     */
    private NewsAdapter thisAdapter() {
        return this;
    }
}
