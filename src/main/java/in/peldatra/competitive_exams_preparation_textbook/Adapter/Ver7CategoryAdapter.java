/*
 * Renders a list of categories, each row holding an optional title, an optional image and a nested
 * RecyclerView of topics. Each time a row is bound, its topics are fetched once from Firebase
 * Realtime Database under a path built from the three screen keys given to the constructor plus
 * the category id. They are then handed to an InnerRecyclerAdapter whose layout manager and
 * auto-scroll depend on the category's layout string. Title and image taps go to the category
 * listener, and topic taps go to the topic listener passed on to each inner adapter. Each holder
 * owns a Timer for auto-scroll, which is cancelled whenever the holder is bound again.
 */
package in.peldatra.competitive_exams_preparation_textbook.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import in.peldatra.competitive_exams_preparation_textbook.Interface.OnCategoryClickInterface;
import in.peldatra.competitive_exams_preparation_textbook.Interface.OnClickInterface;
import in.peldatra.competitive_exams_preparation_textbook.Model.Ver7Topic;
import in.peldatra.competitive_exams_preparation_textbook.Model.ver7mainscreen;
import in.peldatra.competitive_exams_preparation_textbook.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Ver7CategoryAdapter extends RecyclerView.Adapter<Ver7CategoryAdapter.Ver7CategoryViewHolder> {

    private Context context;
    private ArrayList<ver7mainscreen> categoryList;
    private OnCategoryClickInterface onCategoryClickInterface;
    private OnClickInterface topicClickListener;
    private ArrayList<Ver7Topic> ver7topics;
    private DatabaseReference myref;
    /**
     * Loaded in onCreateViewHolder and read by the holder constructor; each new holder overwrites
     * them, so they hold the instances from the latest creation.
     */
    Animation topAnim, bottomAnim,rightAnim,leftAnim;
    /**
     * Path keys under the database root; dbSubScreen may be blank, and then it is left out of the
     * topics path.
     */
    String dbMainScreen, dbHomeScreen,dbSubScreen;

    Handler handler;
    Runnable runnable;


    public Ver7CategoryAdapter(Context context,
                               String dbMainScreen,
                               String dbHomeScreen,
                               String dbSubScreen,
                               ArrayList<ver7mainscreen> categoryList,
                               OnCategoryClickInterface onCategoryClickInterface,
                               OnClickInterface topicClickListener) {
        this.context = context;
        this.categoryList = categoryList;
        this.topicClickListener = topicClickListener;
        this.onCategoryClickInterface = onCategoryClickInterface;
        this.dbMainScreen =  dbMainScreen;
        this.dbHomeScreen = dbHomeScreen;
        this.dbSubScreen = dbSubScreen;
    }

    @Override
    public Ver7CategoryViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_one, parent, false);
        // These must be loaded before the holder is built below, because its constructor attaches
        // them to its views; on the first call they would otherwise still be null.
        topAnim = AnimationUtils.loadAnimation(context,R.anim.top_animation);
        bottomAnim = AnimationUtils.loadAnimation(context,R.anim.bottom_animation);
        rightAnim = AnimationUtils.loadAnimation(context,R.anim.right_animation);
        leftAnim = AnimationUtils.loadAnimation(context,R.anim.left_animation);
        // Each successful load in onBindViewHolder assigns a fresh list here, so every inner
        // adapter keeps its own list rather than sharing one.
        ver7topics = new ArrayList<Ver7Topic>();
        return new Ver7CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Ver7CategoryViewHolder holder, final int position) {
        // The auto-scroll of the row this holder showed before stops here
        if (holder.timer != null) holder.timer.cancel();

        Glide
                .with(context)
                .load(R.drawable.separator)
                .centerCrop()
                .into(holder.ivSeparator);

        // The literal text "null" or a name of only whitespace hides the title; e.g. "  " trims to
        // length 0 and is hidden. The other branch sets VISIBLE again because a recycled holder
        // may carry GONE from an earlier row.
        if(
        (categoryList.get(position).getCategoryName().equals("null"))
        ||
                (categoryList.get(position).getCategoryName().trim().length()==0)
        )
        {
            holder.tvCategoryName.setVisibility(View.GONE);
        }
        else
        {
            holder.tvCategoryName.setText((categoryList.get(position).getCategoryName()));
            holder.tvCategoryName.setVisibility(View.VISIBLE);
        }



// Slider rows get no image and no topics. The inner adapter is cleared so a recycled holder does
// not keep another row's topics, and no query is made.
if(categoryList.get(position).getTopicType().equals("sliderintent"))
{
    holder.ivCategoryImage.setVisibility(View.GONE);
    holder.recyclerViewInner.setAdapter(null);
}
else
{
    // A string longer than four characters after trimming is loaded as an image, e.g. "a.png" (5)
    // loads, while "" or "none" (4) hides the view.
    if(categoryList.get(position).getTopicImage().trim().length()>4) {
        Glide.with(context).load((categoryList.get(position).getTopicImage())).into(holder.ivCategoryImage);
        holder.ivCategoryImage.setVisibility(View.VISIBLE);

    }
    else
    {
        holder.ivCategoryImage.setVisibility(View.GONE);
    }

 myref = FirebaseDatabase.getInstance().getReference();
  Query topicsQuery;
  // With dbSubScreen blank the path is dbMainScreen/dbHomeScreen/categoryId/topics; otherwise
  // dbSubScreen goes after dbHomeScreen. Children arrive sorted by their displayOrder value.
  if(dbSubScreen.trim().length()==0)
  {
      topicsQuery = myref.child(dbMainScreen).child(dbHomeScreen)
              .child(categoryList.get(position).getCategoryId())
              .child("topics").orderByChild("displayOrder");
  }
  else
  {
      topicsQuery = myref.child(dbMainScreen).child(dbHomeScreen)
              .child(dbSubScreen)
              .child((categoryList.get(position).getCategoryId()))
              .child("topics").orderByChild("displayOrder");
  }
        // Read once, not kept live; the callback runs later, so the holder may already be bound to
        // another position by then, and then the result is dropped. Errors are ignored and leave
        // the inner list as it was.
        topicsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (holder.getAdapterPosition() != position) return;
                ver7topics = new ArrayList<Ver7Topic>();
                // If the topics node is missing or empty nothing below runs, so the inner list
                // keeps whatever adapter and layout manager it had.
                if(snapshot.hasChildren() )
                {
                    for(DataSnapshot dataSnapshot : snapshot.getChildren())
                    {
                        // Only children that are objects become topics; a plain value under topics
                        // is skipped.
                        if(dataSnapshot.hasChildren()) {
                            Ver7Topic topic = new Ver7Topic();
                            // Topic fields come from mapping the same snapshot to Ver7Topic, while
                            // the feature, subscription and exam fields come from mapping it to
                            // ver7mainscreen, so both classes must define properties for those
                            // keys.
                            topic.setTopicId(dataSnapshot.getValue(Ver7Topic.class).getTopicId());
                            topic.setTopicName(dataSnapshot.getValue(Ver7Topic.class).getTopicName());
                            topic.setTopicType(dataSnapshot.getValue(Ver7Topic.class).getTopicType());
                            topic.setTopicImage(dataSnapshot.getValue(Ver7Topic.class).getTopicImage());
                            topic.setMaxQuestions(dataSnapshot.getValue(Ver7Topic.class).getMaxQuestions());
                            topic.setTotQuestions(dataSnapshot.getValue(Ver7Topic.class).getTotQuestions());
                            topic.setTopicUrl(dataSnapshot.getValue(Ver7Topic.class).getTopicUrl());
                            // Appending to a StringBuilder turns a missing value into the text
                            // "null" instead of a null reference.
                            topic.setFeature1(new StringBuilder().append(dataSnapshot.getValue(ver7mainscreen.class).getFeature1()).toString());
                            topic.setFeature2(new StringBuilder().append( dataSnapshot.getValue(ver7mainscreen.class).getFeature2()).toString());
                            topic.setFeature3(new StringBuilder().append(dataSnapshot.getValue(ver7mainscreen.class).getFeature3()).toString());
                            topic.setFeature4(new StringBuilder().append(dataSnapshot.getValue(ver7mainscreen.class).getFeature4()).toString());
                            topic.setFeature5(new StringBuilder().append(dataSnapshot.getValue(ver7mainscreen.class).getFeature5()).toString());
                            topic.setCourseSubscription(new StringBuilder().append(dataSnapshot.getValue(ver7mainscreen.class).getCourseSubscription()).toString());
                            topic.setExamInformation(new StringBuilder().append(dataSnapshot.getValue(ver7mainscreen.class).getExamInformation()).toString());

                            ver7topics.add(topic);
                        }
                    }



                        // Created for every layout because the auto-scroll task below reads it; it
                        // is installed only for the six linear layouts.
                        final LinearLayoutManager layoutManagerInner;
                        layoutManagerInner = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

                    // Each of the six linear names gets a horizontal list, "GridHorizontal" a
                    // one-row horizontal grid, and any other value, null included, a three-column
                    // vertical grid. The NoScroll names differ from their partners only in getting
                    // no auto-scroll below.
                    if ((categoryList.get(position).getLayout() != null) && (categoryList.get(position).getLayout().equals("LinearHorizontal")))
                    {
                        holder.recyclerViewInner.setLayoutManager(layoutManagerInner);
                    }
                    else
                    if ((categoryList.get(position).getLayout() != null) && (categoryList.get(position).getLayout().equals("LinearHorizontal1")))
                    {
                        holder.recyclerViewInner.setLayoutManager(layoutManagerInner);
                    }
                     else
                     if ((categoryList.get(position).getLayout() != null) && (categoryList.get(position).getLayout().equals("LinearHorizontal2")))
                    {
                        holder.recyclerViewInner.setLayoutManager(layoutManagerInner);
                    } else
                    if ((categoryList.get(position).getLayout() != null) && (categoryList.get(position).getLayout().equals("LinearHorizontalNoScroll")))
                    {
                        holder.recyclerViewInner.setLayoutManager(layoutManagerInner);
                    } else
                    if ((categoryList.get(position).getLayout() != null) && (categoryList.get(position).getLayout().equals("LinearHorizontal1NoScroll")))
                    {
                        holder.recyclerViewInner.setLayoutManager(layoutManagerInner);
                    }
                    else
                    if ((categoryList.get(position).getLayout() != null) && (categoryList.get(position).getLayout().equals("LinearHorizontal2NoScroll")))
                    {
                        holder.recyclerViewInner.setLayoutManager(layoutManagerInner);
                    }
                    else
                    if ((categoryList.get(position).getLayout() != null) && (categoryList.get(position).getLayout().equals("GridHorizontal")))
                    {
                        GridLayoutManager manager;
                        manager  = new GridLayoutManager(context, 1,LinearLayoutManager.HORIZONTAL,false);
                        holder.recyclerViewInner.setLayoutManager(manager);
                    }
                    else{

                        GridLayoutManager manager;
                        manager  = new GridLayoutManager(context, 3,LinearLayoutManager.VERTICAL,false);
                        holder.recyclerViewInner.setLayoutManager(manager);
                    }


                    final InnerRecyclerAdapter innerRecyclerAdapter = new InnerRecyclerAdapter(context,ver7topics, topicClickListener);
                    // When the category has no layout, the StringBuilder append hands setLayout
                    // the text "null" rather than null.
                    innerRecyclerAdapter.setLayout(new StringBuilder().append(categoryList.get(position).getLayout()).toString());
                    holder.recyclerViewInner.setAdapter(innerRecyclerAdapter);


                    if (((categoryList.get(position).getLayout() != null) && (categoryList.get(position).getLayout().equals("LinearHorizontal")))
                            ||
                            ((categoryList.get(position).getLayout() != null) && (categoryList.get(position).getLayout().equals("LinearHorizontal1")))
                            ||
                            (categoryList.get(position).getLayout() != null && categoryList.get(position).getLayout().equals("LinearHorizontal2"))
                    )
                    {   // Auto-scroll the scrolling horizontal layouts every 3 seconds, wrapping to the start

                    LinearSnapHelper helper = new LinearSnapHelper();
                    // SnapHelper.attachToRecyclerView throws if the RecyclerView already has a
                    // fling listener, which a recycled holder keeps from its previous bind, so the
                    // old one is cleared first.
                    holder.recyclerViewInner.setOnFlingListener(null);
                    helper.attachToRecyclerView(holder.recyclerViewInner);

                        // Starts at once and fires every 3000 ms on the Timer's own thread, which
                        // posts the scroll to the main thread. The holder keeps its Timer, which
                        // the next bind cancels.
                        if (holder.timer != null) holder.timer.cancel();
                        Timer timer = holder.timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                              holder.recyclerViewInner.post(new Runnable() {
                              @Override
                              public void run() {

                                // Steps one item past the last fully visible one and wraps to 0 at
                                // the end. With 5 topics and item 2 last fully visible, it scrolls
                                // to 3; with item 4 visible, it returns to 0. If no item is fully
                                // visible, the position is -1 and it scrolls to 0.
                                if (layoutManagerInner.findLastCompletelyVisibleItemPosition() < (innerRecyclerAdapter.getItemCount() - 1)) {
                                    layoutManagerInner.smoothScrollToPosition(holder.recyclerViewInner
                                            , new RecyclerView.State()
                                            , layoutManagerInner.findLastCompletelyVisibleItemPosition() + 1);
                                } else {
                                    layoutManagerInner.smoothScrollToPosition(holder.recyclerViewInner
                                            , new RecyclerView.State(), 0);
                                }
                              }
                              });
                            }
                        }, 0, 3000);

                    }


                }


            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

}

    }

    @Override
    public int getItemCount() {
        // Counts categories only; topic counts belong to each row's inner adapter.
        return categoryList.size();
    }

    public class Ver7CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvCategoryName;
        ImageView ivCategoryImage;
        RecyclerView recyclerViewInner;
        ImageView ivSeparator;
        /**
         * Auto-scroll timer of the row this holder currently shows, or null if it has none; kept
         * here so the next bind can cancel it.
         */
        Timer timer;

        public Ver7CategoryViewHolder(View itemView) {
            super(itemView);

            tvCategoryName = itemView.findViewById(R.id.category_name);
            ivCategoryImage = itemView.findViewById(R.id.ivCategoryImage);
            recyclerViewInner = itemView.findViewById(R.id.recyclerView);
            ivSeparator = itemView.findViewById(R.id.ivSeparator);

            // Only the title and image take clicks here; topic taps go through the listener given
            // to each InnerRecyclerAdapter.
            ivCategoryImage.setOnClickListener(this);
            tvCategoryName.setOnClickListener(this);

            // These are the adapter's current animation fields, which onCreateViewHolder loads
            // just before calling this constructor.
            tvCategoryName.setAnimation(leftAnim);
            ivCategoryImage.setAnimation(rightAnim);
            recyclerViewInner.setAnimation(topAnim);
        }

        @Override
        public void onClick(View view) {
            // The whole category list is passed so the listener can look up the tapped row by its
            // position.
            onCategoryClickInterface.onClickContent(view, getAdapterPosition(), categoryList);
        }
    }
}
