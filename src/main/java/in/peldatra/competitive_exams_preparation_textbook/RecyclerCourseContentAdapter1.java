/*
 * Shows a course's lesson list in a RecyclerView, one row per entry of the list handed to the
 * constructor. Each bind fills a row's name, duration and flowers text and shows one type icon
 * chosen by the entry's content type, or hides the row when the entry is not active. Clicks on the
 * lesson name and on the four action icons go back through RecyclerViewContentClickListener. The
 * listener gets the clicked view, the row view, the position and the same list the adapter reads,
 * so that list is the state the adapter and the listener share.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecyclerCourseContentAdapter1 extends RecyclerView.Adapter<RecyclerCourseContentAdapter1.ContentViewHolder> {

    private static final String Tag= "RecyclerView";

    /**
     * Holds the caller's list itself, since the constructor stores the reference it is given
     * without copying it. onBindViewHolder and getItemCount read it directly, so after the caller
     * changes it the RecyclerView has to be notified before the rows match the data again.
     */
    private ArrayList<retriveContentsFromFirebase> contentsArrayList;
    private Context context;
    /**
     * Receives every row click and must not be null, because onClick calls it without checking.
     */
    private RecyclerViewContentClickListener listener;

    public RecyclerCourseContentAdapter1(Context context, ArrayList<retriveContentsFromFirebase> contentsArrayList, RecyclerViewContentClickListener listener) {
        this.context = context;
        this.contentsArrayList = contentsArrayList;
        this.listener = listener;
    }


    /**
     * Inner rather than static so that onClick can reach the adapter's listener and list. It looks
     * up all the row's views once, when the holder is created. The type icons are only shown or
     * hidden, while the lesson name and the four action icons get this holder as their click
     * handler.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivVideoPlayer, ivPdfViewer, ivQnaViewer, ivYoutubeViewer, ivChromeViewer, ivUnknown;
        TextView tvLessonName, tvLessonTime, tvLessonFlowers;
        ImageView ivPlayOnline, ivDownload, ivDeleteDownloaded, ivPlayDownloaded;

        public ContentViewHolder(View itemView) {
            super(itemView);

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


            // Only these five views report clicks; the six type icons and the time and flowers
            // texts do not.
            tvLessonName.setOnClickListener(this);

            ivPlayOnline.setOnClickListener(this);
            ivDownload.setOnClickListener(this);
            ivDeleteDownloaded.setOnClickListener(this);
            ivPlayDownloaded.setOnClickListener(this);
        }

        /**
         * The name TextView goes to onClickTextView and every action icon goes to
         * onCLickImageView, so the listener has to tell the four icons apart by the view it
         * receives. getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while the holder
         * has no bound position, and that value is passed on unchanged.
         */
        @Override
        public void onClick(View v) {
            // The row view two levels up is passed along with the clicked child
            if (v instanceof TextView) {
                // getParent() returns a ViewParent, and the cast to View throws ClassCastException
                // if the grandparent is not a View.
                listener.onClickTextView((TextView) v, (View) v.getParent().getParent(), getAdapterPosition(), contentsArrayList);
            } else if (v instanceof ImageView) {
                listener.onCLickImageView((ImageView) v, (View) v.getParent().getParent(), getAdapterPosition(), contentsArrayList);
            }
        }

    }


    /**
     * Callbacks for row clicks, where adapterPosition is an index into the contentsArrayList
     * passed alongside it.
     */
    public interface RecyclerViewContentClickListener {
        void onClickTextView (TextView tvContentName, View view, int adapterPosition, ArrayList<retriveContentsFromFirebase> contentsArrayList);
        void onCLickImageView (ImageView ivContentImage, View view, int adapterPosition, ArrayList<retriveContentsFromFirebase> contentsArrayList);
    }

    @Override
    public RecyclerCourseContentAdapter1.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so parent only supplies layout params and the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_content_item_new, parent, false);
        return new RecyclerCourseContentAdapter1.ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerCourseContentAdapter1.ContentViewHolder holder, int position) {

        // Rows whose active flag is not exactly "1" are not filled but hidden, so a recycled
        // holder shows nothing of the row it showed before. getActive() must not return null or
        // this throws a NullPointerException.
        if ((contentsArrayList.get(position).getActive().equals("1"))) {
            // Set back to VISIBLE because this holder may have been hidden while it last showed an
            // inactive entry.
            holder.itemView.setVisibility(View.VISIBLE);

            holder.tvLessonName.setText(contentsArrayList.get(position).getName());
            holder.tvLessonTime.setText(contentsArrayList.get(position).getDuration());
            holder.tvLessonFlowers.setText(contentsArrayList.get(position).getFlowers());
            // The tag is reset on every bind, so a listener that reads the name view's tag always
            // finds this fixed string, whichever row it came from.
            holder.tvLessonName.setTag("tvLessonName");


            // Show only the icon matching the content type
            if (contentsArrayList.get(position).getcType().equals("video")) {
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.VISIBLE);
                holder.ivQnaViewer.setVisibility(View.GONE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("sectionbreak")) {
                // A section break shows no type icon at all, but the row keeps its name, time and
                // flowers text.
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.GONE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("freevideo")) {
                // Free videos show the same player icon as "video".
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.VISIBLE);
                holder.ivQnaViewer.setVisibility(View.GONE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("qna")) {
                // "qna" and the four quiz variants that follow all share ivQnaViewer.
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.VISIBLE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("quiz")) {
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.VISIBLE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("quizold")) {
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.VISIBLE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("freequiz")) {
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.VISIBLE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("freequizold")) {
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.VISIBLE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("pdf")) {
                // "pdf", "newpdf" and "freenewpdf" all share ivPdfViewer.
                holder.ivPdfViewer.setVisibility(View.VISIBLE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.GONE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("newpdf")) {
                holder.ivPdfViewer.setVisibility(View.VISIBLE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.GONE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("freenewpdf")) {
                holder.ivPdfViewer.setVisibility(View.VISIBLE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.GONE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("ytb")) {
                // Only "ytb" shows ivYoutubeViewer.
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.GONE);
                holder.ivYoutubeViewer.setVisibility(View.VISIBLE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("chr")) {
                // "chr" and "web" both show ivChromeViewer.
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.GONE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.VISIBLE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else if (contentsArrayList.get(position).getcType().equals("web")) {
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.GONE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.VISIBLE);
                holder.ivUnknown.setVisibility(View.GONE);
            } else {
                // Any type not listed above ends here and shows only ivUnknown.
                holder.ivPdfViewer.setVisibility(View.GONE);
                holder.ivVideoPlayer.setVisibility(View.GONE);
                holder.ivQnaViewer.setVisibility(View.GONE);
                holder.ivYoutubeViewer.setVisibility(View.GONE);
                holder.ivChromeViewer.setVisibility(View.GONE);
                holder.ivUnknown.setVisibility(View.VISIBLE);
            }
        } else {
            // setIsRecyclable(true) does not reset any views. It only lets the holder go back to
            // the pool, which is already the default; hiding the row keeps stale contents off
            // screen.
            holder.itemView.setVisibility(View.GONE);
            holder.setIsRecyclable(true);
        }
    }

    /**
     * Positions handed to onBindViewHolder and to the listener are therefore plain indexes into
     * contentsArrayList.
     */
    @Override
    public int getItemCount() {
        // Inactive entries still count, as hidden rows.
        return contentsArrayList.size();
    }
}
