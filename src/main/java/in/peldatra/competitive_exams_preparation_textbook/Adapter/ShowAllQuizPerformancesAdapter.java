/*
 * Lists quiz performance records, turning each one into a score line, an opponent label, a date
 * and a colored verdict. The verdict and labels depend on the record's opponent status, checked in
 * separate blocks for NIL, Waiting, Rejected and Accepted. They also depend on whether the
 * signed-in Firebase user is the record's userId or the opponent. Row taps go to the supplied
 * OnQuizPerformanceClick with the position and the full list. Binding requires a signed-in user,
 * because the uid is read straight from getCurrentUser().
 */
package in.peldatra.competitive_exams_preparation_textbook.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import in.peldatra.competitive_exams_preparation_textbook.Interface.OnQuizPerformanceClick;
import in.peldatra.competitive_exams_preparation_textbook.Model.AllQuizPerformances;
import in.peldatra.competitive_exams_preparation_textbook.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ShowAllQuizPerformancesAdapter extends RecyclerView.Adapter<ShowAllQuizPerformancesAdapter.ContentViewHolder> {

    private Context context;
    private ArrayList<AllQuizPerformances> quizPerformanceList;
    private OnQuizPerformanceClick onQuizPerformanceClick;

    public  ShowAllQuizPerformancesAdapter (Context context, ArrayList<AllQuizPerformances> quizPerformanceList,OnQuizPerformanceClick onQuizPerformanceClick){
        this.context = context;
        this.quizPerformanceList=quizPerformanceList;
        this.onQuizPerformanceClick=onQuizPerformanceClick;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_quiz_performance, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {

       // These values suit the solo case. The Waiting, Rejected and Accepted blocks below
       // overwrite the score and opponent text.
       holder.tvScore.setText("Score : "+quizPerformanceList.get(position).getScore());
        // Comparing the signed-in uid with the record's userId tells whether the viewer created
        // this quiz or is the opponent.
        if(FirebaseAuth.getInstance().getCurrentUser().getUid().toString().equals(quizPerformanceList.get(position).getUserId())) {
            holder.tvOpponentName.setText("Self");
        }else{
            holder.tvOpponentName.setText(""+quizPerformanceList.get(position).getOpponentName());
        }
        // testId also serves as the creation time in epoch milliseconds. It must parse as a long,
        // or binding throws NumberFormatException. The pattern uses 12-hour hh with no AM/PM
        // marker.
        holder.tvQuizDate.setText(""+getDate(Long.parseLong(quizPerformanceList.get(position).getTestId()),"dd/MM/yyyy hh:mm"));
        holder.tvQuizname.setText(""+quizPerformanceList.get(position).getQuizName());
        // "NIL" means the quiz was played solo. A score outside 1 to 5 (for example 0) shows no
        // verdict, as the row's layout starts.
        if(quizPerformanceList.get(position).getOpponentStatus().equals("NIL")) {
            // Scores 1 and 2 share "Good" on the danger color, and 3 and 4 share "Very Good".
            // Matching is on the exact string, so "05" falls through to the empty verdict.
            if(quizPerformanceList.get(position).getScore().equals("1")) {
                holder.tvQuizResult.setText("Good");
                holder.tvQuizResult.setBackgroundResource(R.color.ColorDanger);
            } else if(quizPerformanceList.get(position).getScore().equals("2")) {
                holder.tvQuizResult.setText("Good");
                holder.tvQuizResult.setBackgroundResource(R.color.ColorDanger);
            } else if(quizPerformanceList.get(position).getScore().equals("3")) {
                holder.tvQuizResult.setText("Very Good");
                holder.tvQuizResult.setBackgroundResource(R.color.ColorWarning);
            } else if(quizPerformanceList.get(position).getScore().equals("4")) {
                holder.tvQuizResult.setText("Very Good");
                holder.tvQuizResult.setBackgroundResource(R.color.ColorWarning);
            } else if(quizPerformanceList.get(position).getScore().equals("5")) {
                holder.tvQuizResult.setText("Excellent");
                holder.tvQuizResult.setBackgroundResource(R.color.ColorSuccess);
            } else {
                holder.tvQuizResult.setText("");
                // Resource 0 removes the background, so a recycled row loses the color it showed
                // before.
                holder.tvQuizResult.setBackgroundResource(0);
            }
        }


        // A pending challenge, where 0 stands in for the side that has not played. Example: the
        // creator with score "4" sees the opponent's name and "Score : 0 : 4". The opponent sees
        // the creator's name and "Score : 4 : 0".
        if(quizPerformanceList.get(position).getOpponentStatus().equals("Waiting")) {
             holder.tvQuizResult.setText("Waiting!");
            holder.tvQuizResult.setBackgroundResource(R.color.ColorWarning);
            if(FirebaseAuth.getInstance().getCurrentUser().getUid().toString().equals(quizPerformanceList.get(position).getUserId())) {
                holder.tvOpponentName.setText(""+quizPerformanceList.get(position).getOpponentName());
                holder.tvScore.setText("Score : 0 : "+quizPerformanceList.get(position).getScore());
            }else{
                holder.tvOpponentName.setText(""+quizPerformanceList.get(position).getUserName());
                holder.tvScore.setText("Score : "+quizPerformanceList.get(position).getScore()+" : " +"0");
            }
        }
        // Rejected rows show the opponent's name and a 0 opponent score, whoever is viewing.
        if(quizPerformanceList.get(position).getOpponentStatus().equals("Rejected")) {
            holder.tvQuizResult.setText("Rejected!");
            holder.tvQuizResult.setBackgroundResource(R.color.ColorDanger);
            holder.tvOpponentName.setText(quizPerformanceList.get(position).getOpponentName());
            holder.tvScore.setText("Score : 0 : "+quizPerformanceList.get(position).getScore());
        }
        // Both score strings must parse as ints here. Scores are compared from the creator's side,
        // and the verdict flips when the viewer is the opponent.
        if(quizPerformanceList.get(position).getOpponentStatus().equals("Accepted")) {
            if(FirebaseAuth.getInstance().getCurrentUser().getUid().toString().equals(quizPerformanceList.get(position).getUserId())) {
                // Example: the creator views a record with score "3" and opponentScore "5". Since
                // 3 < 5, the row shows "You Loose" and "Score : 5 : 3", with the opponent's score
                // first.
                if(Integer.parseInt(quizPerformanceList.get(position).getScore())>Integer.parseInt(quizPerformanceList.get(position).getOpponentScore())) {
                    holder.tvQuizResult.setText("You Win");
                    holder.tvQuizResult.setBackgroundResource(R.color.ColorSuccess);
                }else if(Integer.parseInt(quizPerformanceList.get(position).getScore())<Integer.parseInt(quizPerformanceList.get(position).getOpponentScore())){
                    holder.tvQuizResult.setText("You Loose");
                    holder.tvQuizResult.setBackgroundResource(R.color.ColorDanger);
                }else{
                    holder.tvQuizResult.setText("Draw");
                    holder.tvQuizResult.setBackgroundResource(R.color.ColorWarning);
                }
                holder.tvOpponentName.setText(quizPerformanceList.get(position).getOpponentName());
                holder.tvScore.setText("Score : "+quizPerformanceList.get(position).getOpponentScore()+" : " +quizPerformanceList.get(position).getScore());
            }else{
                // From the opponent's side the comparison is reversed. The same record (3 against
                // 5) shows "You Win" and "Score : 3 : 5", with the creator's name.
                if(Integer.parseInt(quizPerformanceList.get(position).getScore())>Integer.parseInt(quizPerformanceList.get(position).getOpponentScore())) {
                    holder.tvQuizResult.setText("You Loose");
                    holder.tvQuizResult.setBackgroundResource(R.color.ColorDanger);
                }else if(Integer.parseInt(quizPerformanceList.get(position).getScore())<Integer.parseInt(quizPerformanceList.get(position).getOpponentScore())){
                    holder.tvQuizResult.setText("You Win");
                    holder.tvQuizResult.setBackgroundResource(R.color.ColorSuccess);
                }else{
                    holder.tvQuizResult.setText("Draw");
                    holder.tvQuizResult.setBackgroundResource(R.color.ColorWarning);
                }
                holder.tvOpponentName.setText(quizPerformanceList.get(position).getUserName());
                holder.tvScore.setText("Score : "+quizPerformanceList.get(position).getScore()+" : " +quizPerformanceList.get(position).getOpponentScore());
            }
        }
    }

    @Override
    public int getItemCount() {
        return quizPerformanceList.size();
    }

    /**
     * The whole row is clickable. Clicks report getAdapterPosition, which is
     * RecyclerView.NO_POSITION for a row that is being removed.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvScore,tvOpponentName,tvQuizDate,tvQuizname,tvQuizResult;
        public ContentViewHolder(View view) {
            super(view);
            tvScore=view.findViewById(R.id.tvScore);
            tvOpponentName=view.findViewById(R.id.tvOponentName);
            tvQuizDate = view.findViewById(R.id.tvQuizDate);
            tvQuizname=view.findViewById(R.id.tvQuizName);
            tvQuizResult =view.findViewById(R.id.tvQuizResult);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            onQuizPerformanceClick.onClickContent(v,getAdapterPosition(),quizPerformanceList);
        }
    }
    /**
     * Formats epoch milliseconds with the given pattern in Locale.US and the device's default time
     * zone. So the same testId can print differently on devices in other zones. A new
     * SimpleDateFormat is built on each call, because that class keeps internal state between
     * uses.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.US);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
