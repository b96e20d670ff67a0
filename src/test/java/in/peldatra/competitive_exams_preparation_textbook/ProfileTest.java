/*
 * Tests the profile screen and the privacy policy under Robolectric. profile() signs a user in,
 * writes a referrer uid plus extra data with a school and two invited friends, then opens the
 * profile from the home screen's image. The picture tests register Pictures as the gallery's
 * provider and send the screen a pick result whose URI ends in the byte count. They then check the
 * 100 KB limit, and that an accepted picture is stored both on the user record and in the
 * referrer's invited-friend entry.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.peldatra.competitive_exams_preparation_textbook.Adapter.InvitedFriendsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;

/** The profile screen and the privacy policy. */
public class ProfileTest extends AccountsAndHomeSupport {

    /** The gallery's side of a picked picture: its name and size in bytes. */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), Long.parseLong(uri.getLastPathSegment())});
            return cursor;
        }

        /**
         * Only query matters to the tests. The other methods do nothing, and getType reports JPEG
         * for every URI.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Activity profile(String referalUid) {
        Activity home = startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        // The referrer uid goes into the user's own record; the picture test expects the accepted
        // image to be copied under this uid's invitedfriends entry.
        root().child("myusers").child(uid()).child("referalUid").setValue(referalUid);
        root().child("myusersextradata").child(uid()).setValue(map(
                "currentSchoolInformation", map("schoolName", "City School", "class", "10"),
                "invitedfriends", map("u1", map("fullname", "Ravi", "email", "ravi@example.com", "joiningDate", "01/01/2026", "userImage", ""),
                        "u2", map("fullname", "Mina", "email", "mina@example.com", "joiningDate", "02/01/2026", "userImage", ""))));
        return click(home, home.findViewById(R.id.ivProfile));
    }

    @Test
    public void theProfileShowsTheUserAndFriendsAndSavesANewNameAndSchool() {
        Activity profile = profile("");
        assertEquals(ShowUserProfile.class, profile.getClass());
        assertEquals("Asha", text(profile, R.id.etGiName));
        assertEquals("asha@example.com", text(profile, R.id.etGiEmail));
        assertEquals("9800000001", text(profile, R.id.etGiPhone));
        assertEquals("City School", text(profile, R.id.etCiSchoolName));
        // The count comes from the two entries under invitedfriends.
        assertEquals("2 Invited Friends", text(profile, R.id.textView13));
        RecyclerView list = profile.findViewById(R.id.rvIF);
        InvitedFriendsListAdapter friends = (InvitedFriendsListAdapter) list.getAdapter();
        assertEquals(2, friends.getItemCount());
        // Two fresh holders, so each bind is checked on its own view and not on a reused one.
        InvitedFriendsListAdapter.ContentViewHolder ravi = friends.createViewHolder(list, 0), mina = friends.createViewHolder(list, 0);
        friends.bindViewHolder(ravi, 0);
        friends.bindViewHolder(mina, 1);
        assertEquals("Ravi", ((TextView) ravi.itemView.findViewById(R.id.tvFriendName)).getText().toString());
        assertEquals("Mina", ((TextView) mina.itemView.findViewById(R.id.tvFriendName)).getText().toString());

        ((EditText) profile.findViewById(R.id.etGiName)).setText("Asha Rao");
        profile.findViewById(R.id.btnUpdateGi).performClick();
        ((EditText) profile.findViewById(R.id.etCiClass)).setText("11");
        profile.findViewById(R.id.btnUpdateCi).performClick();
        idle();
        assertEquals("Updated Successfully!", text(profile, R.id.tvUpdateGiError));
        // The name and class each change through their own button. The phone, never edited, must
        // still hold its first value.
        assertEquals("Asha Rao", read(root().child("myusers").child(uid()).child("fullname")).getValue());
        assertEquals("9800000001", read(root().child("myusers").child(uid()).child("phone")).getValue());
        assertEquals("11", read(root().child("myusersextradata").child(uid()).child("currentSchoolInformation").child("class")).getValue());
    }

    /**
     * Taps the picture and checks that a GET_CONTENT request was started. It then hands back a
     * content URI named after the byte count, whose stream holds that many zero bytes.
     */
    private static void pick(Activity profile, int bytes) {
        profile.findViewById(R.id.ivProfile).performClick();
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Uri picture = Uri.parse("content://pictures.test/" + bytes);
        // The shadow resolver serves the bytes while Pictures answers the name and size query;
        // both take their size from bytes, so the two cannot disagree.
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(new byte[bytes]));
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
    }

    @Test
    public void aPictureOfAtMost100KbBecomesTheProfilePictureAndALargerOneIsRefused() {
        // The authority pictures.test matches the URIs pick() builds, so size queries reach
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, "pictures.test");
        Activity profile = profile("friend1");

        // 204800 bytes is over the limit, so userImage must stay unset. Exactly 102400 is then
        // accepted, which makes the limit inclusive at 100 KB.
        pick(profile, 200 * 1024);
        assertEquals("Image is greater then 100 kb!", text(profile, R.id.tvProfileImgStatus));
        assertNull(read(root().child("myusers").child(uid()).child("userImage")).getValue());

        pick(profile, 100 * 1024);
        assertEquals("Profile Picture Uploaded Successfully!", text(profile, R.id.tvProfileImgStatus));
        String image = (String) read(root().child("myusers").child(uid()).child("userImage")).getValue();
        // The stored value is a file URI, and that file must hold all 102400 bytes.
        assertEquals(100 * 1024, new File(Uri.parse(image).getPath()).length());
        assertEquals(image, read(root().child("myusersextradata").child("friend1").child("invitedfriends").child(uid()).child("userImage")).getValue());
    }

    @Test
    public void leavingTheProfileBeforeTheRecordArrivesIsNoCrash() {
        startAsRegisteredUser("Asha", "asha@example.com", "9800000001");
        root().child("myusers").child(uid()).child("userImage").setValue("file:///asha.png");
        // Destroyed right after create, with a userImage already in the record; the test passes as
        // long as nothing throws when pending work runs.
        Robolectric.buildActivity(ShowUserProfile.class).create().destroy();
        idle();
    }

    @Test
    public void aGuestIsSentToRegistration() {
        Activity home = startAsGuest();
        // A guest tapping the profile image must be sent to sign-up instead of the profile.
        Activity screen = click(home, home.findViewById(R.id.ivProfile));
        assertEquals(NewSignUpActivity.class, screen.getClass());
    }

    @Test
    public void thePrivacyPolicyOpensFromTheDrawerAndFromTheHomeScreenLink() {
        Activity home = startAsGuest();
        String policy = home.getString(R.string.privacy_policy_text);
        Activity screen = drawer(home, R.id.nav_privacy_policy);
        assertEquals(PrivecyPolicyActivity.class, screen.getClass());
        assertEquals(policy, text(screen, R.id.tvPrivacyPolicy));
        screen = click(home, home.findViewById(R.id.tvPolicy));
        assertEquals(PrivecyPolicyActivity.class, screen.getClass());
        // Checked last so the two equality checks above cannot pass by comparing two empty texts.
        assertFalse(policy.isEmpty());
    }
}
