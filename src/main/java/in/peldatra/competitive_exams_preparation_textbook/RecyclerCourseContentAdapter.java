/*
 * Feeds a RecyclerView a list that mixes native ads and course content entries, choosing each
 * row's type by the runtime class of its element. Ad rows get an AdViewHolder bound to the
 * NativeAd. Content rows get a ContentViewHolder whose name, duration and flowers are filled in
 * and whose single type icon is chosen from the entry's cType; when the entry is not active, the
 * row is hidden instead. The displayed list starts as a copy of the constructor's content list and
 * can be replaced as a whole by setObject. Clicks on a row's views go to the listener with the
 * adapter position and the constructor's content list.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import in.peldatra.competitive_exams_preparation_textbook.ViewHolder.AdViewHolder;

import java.util.ArrayList;

/*
 * Adapter for the course contents list,
 * mixing native ads and content items
 */
public class RecyclerCourseContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String Tag = "RecyclerView";
    /**
     * Returned by getItemViewType and compared in onCreateViewHolder; any value other than IS_AD
     * gets a content row.
     */
    private static final int IS_AD = 0;
    private static final int NOT_Ad = 1;
    /**
     * The rows actually shown, in order; each element is either a NativeAd or a content entry, and
     * any other type fails the cast in onBindViewHolder.
     */
    private final ArrayList<Object> objects = new ArrayList<>();
    private RecyclerViewContentClickListener listener;
    private Context context;
    /**
     * The list given to the constructor, handed unchanged to every click callback; setObject does
     * not touch it, so once ads are mixed into objects, an adapter position and an index in this
     * list can point at different entries.
     */
    private ArrayList<retriveContentsFromFirebase> contentsArrayList;

    /*
    RecyclerView Constructor
    fills the adapter with the given contents
    and keeps the click listener.
     */
    public RecyclerCourseContentAdapter(Context mContext, ArrayList<retriveContentsFromFirebase> mData, RecyclerViewContentClickListener mCLickListener) {
        context = mContext;
        contentsArrayList = mData;
        objects.clear();
        // The elements are copied into objects, so later adds or removals on mData do not change
        // the rows, while contentsArrayList still refers to mData itself.
        objects.addAll(mData);
        notifyDataSetChanged();
        listener = mCLickListener;
    }

    /*
    This Method is used to set The object
    and Notify the RecyclerView
     */
    public void setObject(ArrayList<Object> object) {
        // Replaces every row and triggers a full rebind; for example, 10 entries with 2 ads
        // inserted give 12 rows.
        objects.clear();
        objects.addAll(object);
        notifyDataSetChanged();
    }

    /*
     * This Method Inflates the layout for the view type and Returns
     * an AdViewHolder or a ContentViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType comes from getItemViewType, so IS_AD rows get the ad card layout and all other
        // rows get the content item layout.
        if (viewType == IS_AD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_ad_card_view, parent, false);
            return new AdViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_content_item_new, parent, false);
        }
        return new ContentViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        //BindNative ads
        if (getItemViewType(position) == IS_AD) {
            // The cast holds because getItemViewType returned IS_AD only for a NativeAd at this
            // position.
            NativeAd nativeAd = (NativeAd) objects.get(position);
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            adViewHolder.setNativeAd(nativeAd);
        } else {
            // Every non-ad element is cast to the content type, so setObject must pass only
            // NativeAd objects and content entries.
            retriveContentsFromFirebase currentObject = (retriveContentsFromFirebase) objects.get(position);
            final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

            /*
             Check that the lesson is active or not
             Fill the item only if Active is 1
             */
            if (currentObject.getActive().equals("1")) {
                // Made visible again because a recycled holder may have been hidden while it
                // showed an inactive row.
                contentViewHolder.itemView.setVisibility(View.VISIBLE);
                contentViewHolder.tvLessonName.setText(currentObject.getName());
                contentViewHolder.tvLessonTime.setText(currentObject.getDuration());
                contentViewHolder.tvLessonFlowers.setText(currentObject.getFlowers());
                contentViewHolder.tvLessonName.setTag("tvLessonName");

                /*
                 * Show the icon matching the content type
                 * Hide all others
                 * */
                if (currentObject.getcType().equals("video")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.GONE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("sectionbreak")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.GONE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("freevideo")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.GONE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("qna")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("quiz")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("quizold")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("freequiz")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("freequizold")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("pdf")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.GONE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("newpdf")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.GONE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("freenewpdf")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.GONE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("ytb")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.GONE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("chr")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.GONE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                } else if (currentObject.getcType().equals("web")) {
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.GONE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.VISIBLE);
                    contentViewHolder.ivUnknown.setVisibility(View.GONE);
                }else{
                    contentViewHolder.ivPdfViewer.setVisibility(View.GONE);
                    contentViewHolder.ivVideoPlayer.setVisibility(View.GONE);
                    contentViewHolder.ivQnaViewer.setVisibility(View.GONE);
                    contentViewHolder.ivYoutubeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivChromeViewer.setVisibility(View.GONE);
                    contentViewHolder.ivUnknown.setVisibility(View.VISIBLE);
                }
            } else {
                // Inactive items are not filled but hidden, so a reused holder shows nothing of
                // its previous row.
                contentViewHolder.itemView.setVisibility(View.GONE);
                contentViewHolder.setIsRecyclable(true);
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Counts ads and inactive entries alike; an inactive entry still takes a position even
        // though its row is hidden.
        return objects.size();
    }

    /*
    If not Ad then NOT_AD
     */
    @Override
    public int getItemViewType(int position) {

        // The row type depends only on the element's class, so an ad can sit at any position in
        // objects.
        if ((objects.get(position) instanceof NativeAd)) {
            return IS_AD;
        }
        return NOT_Ad;
    }

    /**
     * Both callbacks receive the position and the content list the adapter was made with.
     */
    public interface RecyclerViewContentClickListener {
        /*
        This Interface Allows us to create Custom Listener in our MainUi Thread
         This method is used in the ContentViewHolder class
         return the View as parameter
         */
        void onClickTextView(TextView tv, View view, int position, ArrayList<retriveContentsFromFirebase> myDataList);
        /**
         * Receives clicks on the four action image views, while the lesson name text view goes to
         * onClickTextView.
         */
        void onCLickImageView(ImageView iv, View view, int position, ArrayList<retriveContentsFromFirebase> myDataList);
    }

    /**
     * ViewHolder class
     * Holds the views of a single content item
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //This variables are used to fetch and set the value in the ui
        ImageView ivVideoPlayer, ivPdfViewer, ivQnaViewer, ivYoutubeViewer, ivChromeViewer,ivUnknown;
        /**
         * Filled in onBindViewHolder, and only for active entries.
         */
        TextView tvLessonName, tvLessonTime, tvLessonFlowers;
        /**
         * These four views get click listeners here, but the adapter never sets their visibility,
         * so they show as the layout defines them.
         */
        ImageView ivPlayOnline, ivDownload, ivDeleteDownloaded, ivPlayDownloaded;

        public ContentViewHolder(View itemView) {
            super(itemView);

            /*
             * find our Views
             * */
            ivVideoPlayer = itemView.findViewById(R.id.ivVideoPlayer);
            ivPdfViewer = itemView.findViewById(R.id.ivPdfViewer);
            ivQnaViewer = itemView.findViewById(R.id.ivQnaViewer);
            ivYoutubeViewer = itemView.findViewById(R.id.ivYoutubeViewer);
            ivChromeViewer = itemView.findViewById(R.id.ivChromeViewer);
            ivUnknown = itemView.findViewById(R.id.ivUnknown);
            tvLessonName = itemView.findViewById(R.id.tvLessonName);
            tvLessonTime = itemView.findViewById(R.id.tvLessonTime);
            tvLessonFlowers = itemView.findViewById(R.id.tvLessonFlowers);
            ivPlayOnline = itemView.findViewById(R.id.ivPlayOnline);
            ivDownload = itemView.findViewById(R.id.ivDownload);
            ivDeleteDownloaded = itemView.findViewById(R.id.ivDeleteDownloaded);
            ivPlayDownloaded = itemView.findViewById(R.id.ivPlayDownloaded);

            /*
             * Set Their Listener
             * implemented in onClick(View view) below
             */
            tvLessonName.setOnClickListener(this);
            // One onClick handles all five views and tells them apart by class, not by id.
            ivPlayOnline.setOnClickListener(this);
            ivDownload.setOnClickListener(this);
            ivDeleteDownloaded.setOnClickListener(this);
            ivPlayDownloaded.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            /*
             * identify that the view is of which type and pass that view
             * to our interface listener
             */
            if (view instanceof TextView) {
                // tvLessonName is the only TextView among the registered views, so this branch
                // means a name click. The view passed is the clicked view's grandparent in the
                // layout. The position is RecyclerView.NO_POSITION (-1) if the holder is not
                // currently bound to an item.
                listener.onClickTextView((TextView) view, (View) view.getParent().getParent(), getBindingAdapterPosition(), contentsArrayList);
            } else if (view instanceof ImageView) {
                // Logs the position the listener is about to receive.
                Log.d("BindingAdapterPosition",""+getBindingAdapterPosition());
                // Takes the same arguments as the text case; all four action icons land here, so
                // the receiver tells them apart by the ImageView it gets.
                listener.onCLickImageView((ImageView) view, (View) view.getParent().getParent(), getBindingAdapterPosition(), contentsArrayList);
            }
        }
    }
}
