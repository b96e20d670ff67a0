/*
 * Shows the signed-in user's profile screen and lets the user edit it, backed by Firebase Realtime
 * Database under a root node named by a string resource. onCreate sends absent or anonymous users
 * to sign-up, then sets up collapsible sections for general info, current school info and invited
 * friends. It starts three one-shot reads that fill the edit fields, the invited-friends list and
 * the profile image. Tapping the image opens a picker, and onActivityResult uploads the chosen
 * file to Firebase Storage, then writes its download URL back to the database. The user read fills
 * referalFriendsUid, which the upload path later uses to copy that URL into the referrer's
 * invited-friends entry.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import in.peldatra.competitive_exams_preparation_textbook.Adapter.InvitedFriendsListAdapter;
import in.peldatra.competitive_exams_preparation_textbook.Model.InvitedFriendsModel;
import in.peldatra.competitive_exams_preparation_textbook.Model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowUserProfile extends AppCompatActivity {
    ImageView ivProfile, ivSeparatorIf, ivSeparatorGi, ivSeparatorCi;
    TextView tvProfileImageStatus;
    ArrayList<InvitedFriendsModel> invitedFriendsModels;
    // Declare Your Feature Heading and Features
    TextView tvFeatureHeading, tvFeature1, tvFeature2, tvFeature3, tvFeature4, tvFeature5;
    // Declare Your Recycler View
    RecyclerView rvInvitedFriends;
    /**
     * Set once in onCreate; the redirect there guarantees it is non-null and not anonymous before
     * any listener below reads its uid.
     */
    FirebaseUser user;
    /**
     * referalFriendsUid stays null until the user read completes, and can hold the literal text
     * "null" when the node has no referalUid child.
     */
    String database_root, referalFriendsUid;
    /**
     * Points at the root child named by database_root; every read and write in this screen goes
     * through it.
     */
    DatabaseReference databaseReference;
    //ImageView Setup
    ImageView ivIfUp, ivIfDown, ivCiUp, ivCiDown, ivGiUp, ivGiDown;
    //LinearLayout Setup
    LinearLayout llIF, llCI, llGI;
    // Button Setup
    Button btnUpdateGi, btnUpdateCi;
    // EditText
    EditText etGiName, etGiEmail, etGiPhone, etCiSchoolName, etCiClass;
    TextView tvUpdateGiError, tvUpdateCiError;


    // AdMob banner
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is inflated into a fullscreen,
        // hardware-accelerated window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_show_user_profile);

        database_root = getString(R.string.dbMainScreen);
        // FireBase Refrence Setup
        databaseReference = FirebaseDatabase.getInstance().getReference().child(database_root);


        // AdMob banner
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // get Current FireBase User
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();

        // Anonymous sessions are treated like no session: the screen closes and sign-up opens
        // instead.
        if (user == null || user.isAnonymous()) {

            Intent intent = new Intent(ShowUserProfile.this, NewSignUpActivity.class);
            finish();
            startActivity(intent);
            // Returning here keeps the code below from calling user.getUid() on a null or
            // anonymous user.
            return;
        }


        // FindId
        tvProfileImageStatus = findViewById(R.id.tvProfileImgStatus);
        // Filled only by the invited-friends read further down; it starts empty so a screen with
        // no friends shows no rows.
        invitedFriendsModels = new ArrayList<>();
        tvFeatureHeading = findViewById(R.id.textView4);
        // The five feature lines are cleared here; only tvFeature5 gets text later, from the
        // invited-friends count.
        tvFeatureHeading.setText("About Me");
        tvFeature1 = findViewById(R.id.textView5);
        tvFeature1.setText("");
        tvFeature2 = findViewById(R.id.textView6);
        tvFeature2.setText("");
        tvFeature3 = findViewById(R.id.textView7);
        tvFeature3.setText("");
        tvFeature4 = findViewById(R.id.textView10);
        tvFeature4.setText("");
        tvFeature5 = findViewById(R.id.textView13);
        tvFeature5.setText("");
        ivProfile = findViewById(R.id.ivProfile);
        ivSeparatorIf = findViewById(R.id.ivSeparatorIf);
        Glide.with(ShowUserProfile.this).load(R.drawable.separator).centerCrop().into(ivSeparatorIf);
        ivSeparatorGi = findViewById(R.id.ivSeparatorGi);
        Glide.with(ShowUserProfile.this).load(R.drawable.separator).centerCrop().into(ivSeparatorGi);
        ivSeparatorCi = findViewById(R.id.ivSeparatorCi);
        Glide.with(ShowUserProfile.this).load(R.drawable.separator).centerCrop().into(ivSeparatorCi);


        // Find ID of ImageView and LinearLayout
        ivGiUp = findViewById(R.id.ivGiUp);
        ivGiDown = findViewById(R.id.ivGiDown);
        llGI = findViewById(R.id.llGI);
        etGiName = findViewById(R.id.etGiName);
        etGiEmail = findViewById(R.id.etGiEmail);
        etGiPhone = findViewById(R.id.etGiPhone);
        tvUpdateGiError = findViewById(R.id.tvUpdateGiError);
        // Each section starts collapsed: panel and up arrow hidden, down arrow visible. The down
        // arrow expands it and the up arrow collapses it again.
        ivGiUp.setVisibility(View.GONE);
        llGI.setVisibility(View.GONE);
        ivGiDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llGI.setVisibility(View.VISIBLE);
                ivGiUp.setVisibility(View.VISIBLE);
                ivGiDown.setVisibility(View.GONE);
            }
        });
        ivGiUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivGiUp.setVisibility(View.GONE);
                llGI.setVisibility(View.GONE);
                ivGiDown.setVisibility(View.VISIBLE);
                // Collapsing also clears the last update status, so reopening the panel does not
                // show a stale "Updated Successfully!".
                tvUpdateGiError.setText(" ");

            }
        });


        // Find Id of Buttons
        btnUpdateGi = findViewById(R.id.btnUpdateGi);
        btnUpdateGi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only fullname is written. updateChildren merges keys, so email, phone, userImage
                // and other children of the user node are left as they are.
                Map<String, Object> editProfile = new HashMap<>();
                // Concatenating with "" turns the Editable into a String; an empty field writes an
                // empty string rather than removing the key.
                editProfile.put("fullname", "" + etGiName.getText());
                databaseReference.child("myusers").child("" + user.getUid()).updateChildren(editProfile).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The status line reports the outcome of the database write and nothing
                        // else; the name field is not reloaded.
                        if (task.isSuccessful()) {
                            tvUpdateGiError.setText("Updated Successfully!");

                        } else {
                            tvUpdateGiError.setText("Error Updating Data!");
                        }
                    }
                });
            }
        });


        // Find Id of ImageView and LinearLayout
        ivCiUp = findViewById(R.id.ivCiUp);
        ivCiDown = findViewById(R.id.ivCiDown);
        llCI = findViewById(R.id.llCI);
        etCiSchoolName = findViewById(R.id.etCiSchoolName);
        etCiClass = findViewById(R.id.etCiClass);
        tvUpdateCiError = findViewById(R.id.tvUpdateCiError);
        ivCiUp.setVisibility(View.GONE);
        llCI.setVisibility(View.GONE);
        ivCiDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCI.setVisibility(View.VISIBLE);
                ivCiUp.setVisibility(View.VISIBLE);
                ivCiDown.setVisibility(View.GONE);
            }
        });
        ivCiUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivCiUp.setVisibility(View.GONE);
                llCI.setVisibility(View.GONE);
                ivCiDown.setVisibility(View.VISIBLE);
                // Same reset as the general-info section: the status text is cleared on collapse.
                tvUpdateCiError.setText(" ");

            }
        });

        // One-time read of root/myusersextradata/<uid>/currentSchoolInformation that fills the
        // school fields once; later edits by another device are not reflected.
        databaseReference.child("myusersextradata").child("" + user.getUid()).child("currentSchoolInformation").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing or empty node leaves both fields blank. If the node exists but lacks
                // one key, "" + null puts the text "null" in that field.
                if (snapshot.hasChildren()) {
                    // Find Data
                    etCiSchoolName.setText("" + snapshot.child("schoolName").getValue(String.class));
                    etCiClass.setText("" + snapshot.child("class").getValue(String.class));
                }
            }

            // A cancelled read is ignored, so the school fields simply stay empty.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Find Id of ImageView and LinearLayout
        ivIfUp = findViewById(R.id.ivIfUp);
        ivIfDown = findViewById(R.id.ivIfDown);
        llIF = findViewById(R.id.llIF);
        // The invited-friends panel starts hidden and, unlike the other two sections, has no
        // status text to reset on collapse.
        ivIfUp.setVisibility(View.GONE);
        llIF.setVisibility(View.GONE);
        ivIfDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llIF.setVisibility(View.VISIBLE);
                ivIfUp.setVisibility(View.VISIBLE);
                ivIfDown.setVisibility(View.GONE);
            }
        });
        ivIfUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivIfUp.setVisibility(View.GONE);
                llIF.setVisibility(View.GONE);
                ivIfDown.setVisibility(View.VISIBLE);
            }
        });


        //Find Id of Updating Button
        btnUpdateCi = findViewById(R.id.btnUpdateCi);
        btnUpdateCi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both keys are always written together. updateChildren creates
                // currentSchoolInformation if it does not exist yet, so the first save works on an
                // empty node.
                Map<String, Object> editCurrentSchoolInfo = new HashMap<>();
                editCurrentSchoolInfo.put("schoolName", "" + etCiSchoolName.getText());
                editCurrentSchoolInfo.put("class", "" + etCiClass.getText());

                databaseReference.child("myusersextradata").child("" + user.getUid()).child("currentSchoolInformation").updateChildren(editCurrentSchoolInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            tvUpdateCiError.setText("Updated Successfully!");

                        } else {
                            tvUpdateCiError.setText("Error Updating Data!");
                        }
                    }
                });
            }
        });


        // Tapping the profile image clears any earlier upload message and opens a content picker
        // limited to image MIME types.
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvProfileImageStatus.setText("");

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The picked image comes back through onActivityResult with request code 45.
                startActivityForResult(intent, 45);
            }
        });


        //Data Retrieve from FireBase and set to Recycler View
        // FindID of Recycler View And and LayoutManager
        rvInvitedFriends = findViewById(R.id.rvIF);
        // A LinearLayoutManager with default settings gives a vertical, top-to-bottom list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvInvitedFriends.setLayoutManager(linearLayoutManager);

        // Reassigned to the same path as in the earlier setup, so later uses see no change.
        databaseReference = FirebaseDatabase.getInstance().getReference().child(database_root);
        DatabaseReference invitedFriendsReference = databaseReference.child("myusersextradata").child("" + user.getUid()).child("invitedfriends");
        invitedFriendsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The count shown counts every child, but only children that have sub-keys become
                // rows. With three children, one of them a bare value, the text reads "3 Invited
                // Friends" while the list shows two rows.
                if (snapshot.hasChildren()) {
                    Log.d("InvitedFriends", "" + snapshot.getChildrenCount());
                    tvFeature5.setText(snapshot.getChildrenCount() + " Invited Friends");
                    for (DataSnapshot ds1 : snapshot.getChildren()) {
                        if (ds1.hasChildren()) {
                            // Fetch the invited friend's details
                            InvitedFriendsModel invitedFriendsModel = new InvitedFriendsModel();
                            // Missing keys become the text "null" through "" + getValue(), so the
                            // adapter receives non-null strings.
                            invitedFriendsModel.setFullname("" + ds1.child("fullname").getValue());
                            invitedFriendsModel.setEmail("" + ds1.child("email").getValue());
                            invitedFriendsModel.setJoiningDate("" + ds1.child("joiningDate").getValue());
                            invitedFriendsModel.setUserImage("" + ds1.child("userImage").getValue());
                            invitedFriendsModels.add(invitedFriendsModel);
                        }
                    }

                    Log.d("ArrayListSize", "" + invitedFriendsModels.size());
                    // The adapter is built once, after the loop, from the fully filled list.
                    // notifyDataSetChanged right after setAdapter causes no extra change.
                    InvitedFriendsListAdapter adapter = new InvitedFriendsListAdapter(ShowUserProfile.this, invitedFriendsModels);
                    rvInvitedFriends.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // With no invited friends, tvFeature5 keeps the empty text set earlier and the
                    // RecyclerView gets no adapter.
                    Log.d("InvitedFriends", "NoInvitedFriends: ");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // One-time read of root/myusers/<uid>. It fills the general-info fields, the profile image
        // and referalFriendsUid.
        DatabaseReference userRef = databaseReference.child("myusers").child("" + user.getUid());
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getValue(User.class) is called several times on the same snapshot; each call
                // maps the data again. No image is loaded once the screen is destroyed.
                if (snapshot.hasChild("userImage") && !isDestroyed()) {
                    // The image is loaded only when a userImage child exists and maps to a
                    // non-null string; otherwise ivProfile keeps its layout default.
                    String userImageUrl = snapshot.getValue(User.class).getUserImage();
                    if (userImageUrl != null) {
                        String userImageUrlToString = "" + snapshot.getValue(User.class).getUserImage();
                        Glide.with(ShowUserProfile.this).load(userImageUrlToString).centerCrop().into(ivProfile);
                        Log.e("ProfileImage", userImageUrlToString);
                    }
                }
                // A null mapping means the user node does not exist; the fields then stay blank
                // and referalFriendsUid stays null.
                if (snapshot.getValue(User.class) != null) {
                    etGiName.setText("" + snapshot.getValue(User.class).getFullname());
                    etGiEmail.setText("" + snapshot.getValue(User.class).getEmail());
                    etGiPhone.setText("" + snapshot.getValue(User.class).getPhone());
                    // A missing referalUid yields the string "null", which the upload path treats
                    // the same as no referrer.
                    referalFriendsUid = "" + snapshot.child("referalUid").getValue(String.class);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }

    /**
     * The image path runs whenever a result carries a data URI. A cancelled picker returns no data
     * and is skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && data.getData() != null) {
            // The preview is set before the size check, so an image rejected as too large is still
            // shown until the screen is reopened.
            ivProfile.setImageURI(data.getData());
            Uri uri = data.getData();

            // Asks the content provider for the picked file's display name and byte size through
            // the OpenableColumns columns.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            cursor.moveToFirst();
            Log.e("TAG", "Name:" + cursor.getString(nameIndex));
            Log.e("TAG", "Size: " + java.lang.Long.toString(cursor.getLong(sizeIndex)));

            // Integer division rounds down, so the limit is on whole KiB. 103,423 bytes gives 100
            // and is uploaded, while 103,424 bytes gives 101 and is rejected.
            long sizeInKBytes = cursor.getLong(sizeIndex) / 1024;
            if (sizeInKBytes > 100) {
                tvProfileImageStatus.setText("Image is greater then 100 kb!");
            } else {
                // Inserting Data Into FirebaseStorage
                StorageReference storageReference = FirebaseStorage.getInstance().getReference().child("AppImages").child("UserImages").child("" + user.getUid());
                // The object is named by the user's uid, so each new upload replaces the same
                // Storage object instead of adding files.
                storageReference.putFile(uri).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                        if (task.isSuccessful()) {

                            // The success message appears once the file is stored, before the
                            // download URL is fetched and written to the database.
                            tvProfileImageStatus.setText("Profile Picture Uploaded Successfully!");
                            // The download URL is requested only after a successful upload. That
                            // URL, not the local content URI, is what other screens can load.
                            storageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    String imageUri = uri.toString();

                                    // Uploading Profile Picture to database as NodeName=>userImage
                                    databaseReference.child("myusers").child("" + user.getUid()).child("userImage").setValue(imageUri);
                                    // The referrer copy is skipped when referalFriendsUid is null,
                                    // blank or the text "null". That includes the case where the
                                    // user read has not finished before the upload completes.
                                    if (referalFriendsUid == null || referalFriendsUid.trim().equals("") || referalFriendsUid.trim().equals("null")) {
                                        // No referrer to update
                                    } else {
                                        // update the image in the referrer's invited friends list
                                        databaseReference.child("myusersextradata").child(referalFriendsUid).child("invitedfriends").child("" + user.getUid()).child("userImage").setValue(imageUri);
                                    }
                                }
                            });
                        } else {
                            // Only upload failures produce a toast; a failed download-URL lookup
                            // or database write shows nothing.
                            Toast.makeText(ShowUserProfile.this, "Image Not Uploaded...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Back always opens the dashboard as a new activity, whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ShowUserProfile.this, NewDashBoardActivity.class);
        // Finishing first removes this screen from the back stack, so back from the dashboard does
        // not return here.
        finish();
        startActivity(intent);
    }
}
