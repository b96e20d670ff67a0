/*
 * Decides whether a course is subscribed by reading a comma-separated course list saved in the
 * private subscriptionData preferences and checking it for either of two IDs.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;

public class IsSubscriptionAvailable {
     private FirebaseUser user;

     private String SubscriptionActivated;
     private String SubscribedCourses;
     private String SubscriptionActivatedId;
     private String courseId;
     private List<String> list;

    /**
     * Stores params1 in courseId, then returns true when params1 or params2 exactly equals one
     * entry of SubscribedCourses; entries are not trimmed, so "c1,c2" matches "c2" but "c1, c2"
     * holds " c2" and does not.
     */
    protected Boolean Check(Context context, String params1, String params2){
        courseId = params1;
        boolean isNumberSubscribed;
        SharedPreferences preferences= context.getSharedPreferences("subscriptionData", Context.MODE_PRIVATE);
        SubscriptionActivated = preferences.getString("SubscriptionActivated", "");
        SubscriptionActivatedId = preferences.getString("SubscriptionActivatedId","");
        SubscribedCourses = preferences.getString("SubscribedCourses","");
        List<String> list= Arrays.asList(SubscribedCourses.split(","));

        if(list.contains(courseId) || list.contains(params2))
        {
            isNumberSubscribed = true ;
        } else {
            isNumberSubscribed = false  ;
        }
      return isNumberSubscribed;
   }

}
