/*
 * Collects an ID card's details and photo, then hands them to Id_Card_Result. Tapping the photo
 * opens a dialog that starts the camera or the gallery. Either result goes to a crop activity
 * through picUri, and the bitmap that the crop returns is stored in both thePic and the static
 * imageBitmap. On submit, if an interstitial has loaded, it is shown first and the form is checked
 * when it closes; otherwise the form is checked at once. In both paths the first blank field stops
 * the start with a toast. Every submit tap then loads a new interstitial for the next tap.
 */
package com.torrozo.studentcardmaker;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

    /**
     * Form screen for an ID card. It collects seven text fields, a gender and a cropped photo, then
     * opens Id_Card_Result. That screen starts only when every field is non-blank, a gender is
     * checked and a photo has been cropped.
     */
    public class Id_card extends AppCompatActivity {
        /**
         * Set in onImageClick and also used by onActivityResult to show the crop, so onImageClick
         * must run in onCreate before any result can arrive.
         */
        ImageView imageView;
        /**
         * Shared by both submit paths, and each tap replaces it with a new intent built from the
         * current form.
         */
        Intent intent;
        Button btn_IdCard_Create;
        /**
         * Request codes for onActivityResult. Capture and gallery both lead to the crop step, and
         * only the crop result fills thePic.
         */
        final int CAMERA_CAPTURE=0;
        final int SELECT_FILE=1;
        final int PIC_CROP=2;
        /**
         * Null until a crop returns a bitmap; submit refuses to start the result screen while it
         * is null.
         */
        Bitmap thePic;
        /**
         * Set either by callCamera (the camera's output file) or by the gallery result (the picked
         * item's URI). performCrop reads it, so it must be set before any crop starts.
         */
        private Uri picUri;
        /**
         * Static so Id_Card_Result can read the cropped photo directly, while the text
         * fields travel as intent extras. It keeps the last crop until a newer crop replaces it.
         */
        public static Bitmap imageBitmap;
        /**
         * Replaced by a new instance after every submit tap, so the ad shown and the ad being
         * loaded can be different objects.
         */
        private InterstitialAd interstitial;
        private AdView mAdView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_id_card);
            // initializeAds must run before the submit listener can fire, because the click reads
            // interstitial and needs it set.
            MobileAds.initialize(this,getString(R.string.app_id));
            initializeAds();
            // Both calls only attach listeners; no field is read until the user taps.
            onCreateButtonClick();
            onImageClick();
        }
        public void onCreateButtonClick(){
            //CLick Listener on Submit button
            btn_IdCard_Create=(Button)findViewById(R.id.btnSubmit_id);
            // Both branches below build the same intent and run the same else-if chain, so only
            // the first failing check shows a toast. For example, with name and gender both blank,
            // only "Name is required" appears.
            btn_IdCard_Create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When an ad is ready, the form is read only once the ad closes, so the values
                    // sent are those present at close time.
                    if(interstitial.isLoaded()) {
                        interstitial.show();
                        // The listener is attached to the instance just shown. If a check fails in
                        // onAdClosed, the user must tap again, and that tap shows the newer ad if
                        // it has loaded by then.
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                //AFTER THE INTERSTITIAL AD IS CLOSED, BUILD THE INTENT AND CALL IT
                                intent = new Intent(Id_card.this, Id_Card_Result.class);
                                EditText editText_name = (EditText) findViewById(R.id.editTxtName_id);
                                EditText editText_fatherName = (EditText) findViewById(R.id.editTxtFatherName_id);
                                RadioGroup radioGroup_gender = (RadioGroup) findViewById(R.id.radioGroupGender_id);
                                // With no button checked the id is -1 and findViewById gives null, so no gender
                                // counts as blank.
                                RadioButton radioButton_gender = (RadioButton) findViewById(radioGroup_gender.getCheckedRadioButtonId());
                                String gender = radioButton_gender == null ? "" : radioButton_gender.getText().toString();
                                EditText editText_dob = (EditText) findViewById(R.id.editTxtDob_id);
                                EditText editText_nationality = (EditText) findViewById(R.id.editTxtNationality_id);
                                EditText editText_idNo = (EditText) findViewById(R.id.editTxtIdNo_id);
                                EditText editText_issueDate = (EditText) findViewById(R.id.editTxtIssuedate_id);
                                EditText editText_expiryDate = (EditText) findViewById(R.id.editTxtExpirydate_id);

                                // Extras carry the untrimmed text. The result screen reads them by
                                // these exact keys, spaces included.
                                intent.putExtra("name", editText_name.getText().toString());
                                intent.putExtra("father name", editText_fatherName.getText().toString());
                                intent.putExtra("gender", gender);
                                intent.putExtra("dob", editText_dob.getText().toString());
                                intent.putExtra("nationality", editText_nationality.getText().toString());
                                intent.putExtra("Id no", editText_idNo.getText().toString());
                                intent.putExtra("issue date", editText_issueDate.getText().toString());
                                intent.putExtra("expiry date", editText_expiryDate.getText().toString());

                                //CHECK FOR VALIDATIONS
                                if (editText_name.getText().toString().trim().isEmpty()) {
                                    Toast.makeText(Id_card.this, "Name is required", Toast.LENGTH_LONG).show();
                                } else if (editText_fatherName.getText().toString().trim().isEmpty()) {
                                    Toast.makeText(Id_card.this, "Father name is required", Toast.LENGTH_LONG).show();
                                } else if (gender.trim().isEmpty()) {
                                    Toast.makeText(Id_card.this, "Gender is required", Toast.LENGTH_LONG).show();
                                } else if (editText_dob.getText().toString().trim().isEmpty()) {
                                    Toast.makeText(Id_card.this, "Date of birth is required", Toast.LENGTH_LONG).show();
                                } else if (editText_nationality.getText().toString().trim().isEmpty()) {
                                    Toast.makeText(Id_card.this, "Nationality is required", Toast.LENGTH_LONG).show();
                                } else if (editText_idNo.getText().toString().trim().isEmpty()) {
                                    Toast.makeText(Id_card.this, "Id number is required", Toast.LENGTH_LONG).show();
                                } else if (editText_issueDate.getText().toString().trim().isEmpty()) {
                                    Toast.makeText(Id_card.this, "IssueDate is required", Toast.LENGTH_LONG).show();
                                } else if (editText_expiryDate.getText().toString().trim().isEmpty()) {
                                    Toast.makeText(Id_card.this, "ExpiryDate is required", Toast.LENGTH_LONG).show();
                                } else if (thePic == null) {
                                    Toast.makeText(Id_card.this, "You have no selected Image", Toast.LENGTH_LONG).show();
                                } else {
                                    // imageBitmap was set together with thePic, so the started
                                    // screen gets the same photo that this form displays.
                                    startActivity(intent);
                                }
                            }
                        });//END CLOSE OF AD
                    }else {
                        //START RESULT ACTIVITY IF INTERSTITIALS AD IS NOT LOADED
                        intent = new Intent(Id_card.this, Id_Card_Result.class);
                        EditText editText_name = (EditText) findViewById(R.id.editTxtName_id);
                        EditText editText_fatherName = (EditText) findViewById(R.id.editTxtFatherName_id);
                        RadioGroup radioGroup_gender = (RadioGroup) findViewById(R.id.radioGroupGender_id);
                        RadioButton radioButton_gender = (RadioButton) findViewById(radioGroup_gender.getCheckedRadioButtonId());
                        String gender = radioButton_gender == null ? "" : radioButton_gender.getText().toString();
                        EditText editText_dob = (EditText) findViewById(R.id.editTxtDob_id);
                        EditText editText_nationality = (EditText) findViewById(R.id.editTxtNationality_id);
                        EditText editText_idNo = (EditText) findViewById(R.id.editTxtIdNo_id);
                        EditText editText_issueDate = (EditText) findViewById(R.id.editTxtIssuedate_id);
                        EditText editText_expiryDate = (EditText) findViewById(R.id.editTxtExpirydate_id);

                        intent.putExtra("name", editText_name.getText().toString());
                        intent.putExtra("father name", editText_fatherName.getText().toString());
                        intent.putExtra("gender", gender);
                        intent.putExtra("dob", editText_dob.getText().toString());
                        intent.putExtra("nationality", editText_nationality.getText().toString());
                        intent.putExtra("Id no", editText_idNo.getText().toString());
                        intent.putExtra("issue date", editText_issueDate.getText().toString());
                        intent.putExtra("expiry date", editText_expiryDate.getText().toString());

                        //CHECK FOR VALIDATIONS
                        if (editText_name.getText().toString().trim().isEmpty()) {
                            Toast.makeText(Id_card.this, "Name is required", Toast.LENGTH_LONG).show();
                        } else if (editText_fatherName.getText().toString().trim().isEmpty()) {
                            Toast.makeText(Id_card.this, "Father name is required", Toast.LENGTH_LONG).show();
                        } else if (gender.trim().isEmpty()) {
                            Toast.makeText(Id_card.this, "Gender is required", Toast.LENGTH_LONG).show();
                        } else if (editText_dob.getText().toString().trim().isEmpty()) {
                            Toast.makeText(Id_card.this, "Date of birth is required", Toast.LENGTH_LONG).show();
                        } else if (editText_nationality.getText().toString().trim().isEmpty()) {
                            Toast.makeText(Id_card.this, "Nationality is required", Toast.LENGTH_LONG).show();
                        } else if (editText_idNo.getText().toString().trim().isEmpty()) {
                            Toast.makeText(Id_card.this, "Id number is required", Toast.LENGTH_LONG).show();
                        } else if (editText_issueDate.getText().toString().trim().isEmpty()) {
                            Toast.makeText(Id_card.this, "IssueDate is required", Toast.LENGTH_LONG).show();
                        } else if (editText_expiryDate.getText().toString().trim().isEmpty()) {
                            Toast.makeText(Id_card.this, "ExpiryDate is required", Toast.LENGTH_LONG).show();
                        } else if (thePic == null) {
                            Toast.makeText(Id_card.this, "You have no selected Image", Toast.LENGTH_LONG).show();
                        } else {
                            startActivity(intent);
                        }
                    }//END CLOSE OF ELSE
                    // Runs after either branch, even when a check failed or the ad is still on
                    // screen. The shown ad keeps its listener on the old instance. Until this new
                    // load finishes, isLoaded is false, so a quick second tap takes the direct
                    // path.
                    interstitial = new InterstitialAd(Id_card.this);
                    interstitial.setAdUnitId(getString(R.string.interstitial_key));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);

                }
            });
        }
        public void onImageClick(){
            //ImageView ON CLICK LISTENER
            imageView = (ImageView) findViewById(R.id.btnPhoto);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });
        }
        private void selectImage() {
            // The order of these labels sets the index the dialog passes to onClick: 0 for camera,
            // 1 for gallery, 2 for cancel.
            final CharSequence[] items = {"Take Photo", "Choose from Library","Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Choices are matched by their label text, so any change to items must be
                    // mirrored in these checks.
                    if (items[item].equals("Take Photo")) {
                        //if user want to use camera than call cemera here
                        callCamera();
                    } else if (items[item].equals("Choose from Library")) {
                        //if user want to use gallery than call gallery here
                        callGallery();
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            // Returns at once; the user's choice is handled later in the item listener.
            builder.show();
        }

        public void callCamera() {
            try {
                //use standard intent to capture an image
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the photo to this file, and the crop step reads it from there.
                picUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "card-photo.jpg"));
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                // If no app handles image capture, this throws and the toast below shows. By then
                // picUri has already been changed to the output file.
                startActivityForResult(captureIntent, CAMERA_CAPTURE);
            }
            catch(ActivityNotFoundException anfe){
                //display an error message
                String errorMessage = "Whoops - your device doesn't support capturing images!";
                Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_LONG);
                toast.show();
            }
        }

        public void callGallery(){
            // The picked item's URI comes back through data.getData, which the SELECT_FILE branch
            // copies into picUri before cropping.
            Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, SELECT_FILE);

        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled or failed results are ignored, and the previous photo stays in place.
            if (resultCode== RESULT_OK) {
                if (requestCode == CAMERA_CAPTURE) {
                    // picUri already names the file that the camera wrote, set in callCamera
                    //carry out the crop operation
                    performCrop();
                } else if (requestCode == PIC_CROP && data.getExtras() != null) {
                    //get the returned data
                    Bundle extras = data.getExtras();
                    //get the cropped bitmap
                    thePic = extras.getParcelable("data");
                    // thePic and imageBitmap are always set together here, and the view shows the
                    // same bitmap object.
                    imageView.setImageBitmap(thePic);
                    imageBitmap = thePic;
                } else if (requestCode == SELECT_FILE) {
                    picUri = data.getData();
                    //carry out the crop operation
                    performCrop();
                }
            }
        }

        /**
         * Sends picUri to a crop activity, asking for a square 256 by 256 result.
         */
        private void performCrop(){

            try {
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                cropIntent.setDataAndType(picUri, "image/*");
                //set crop properties
                cropIntent.putExtra("crop", "true");
                //indicate aspect of desired crop
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                //indicate output X and Y
                cropIntent.putExtra("outputX", 256);
                cropIntent.putExtra("outputY", 256);
                //retrieve data on return
                cropIntent.putExtra("return-data", true);
                //start the activity - we handle returning in onActivityResult
                startActivityForResult(cropIntent, PIC_CROP);
            }
            catch(ActivityNotFoundException anfe){
                //display an error message
                String errorMessage = "Whoops - your device doesn't support the crop action!";
                Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        private void initializeAds(){
            // Relies on setContentView having run, because the banner is looked up in the inflated
            // layout.
            mAdView = (AdView) findViewById(R.id.adView);


            // Only the banner request marks the emulator as a test device; the interstitial
            // request does not.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            mAdView.loadAd(adRequest);
            // Loaded here so an ad may already be ready on the first submit tap.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.interstitial_key));
            AdRequest adRequest2 = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest2);
        }
    }
