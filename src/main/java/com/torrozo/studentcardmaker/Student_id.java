/*
 * Collects the fields of a student card and a square photo, then opens Student_id_result with the
 * text as intent extras. The photo comes from the camera or the gallery and goes through the
 * system crop action. The cropped bitmap is kept in thePic, which gates submission, and in the
 * static imageBitmap that Student_id_result reads. onActivityResult chains the steps by request
 * code: CAMERA_CAPTURE or SELECT_FILE leads to performCrop, and PIC_CROP stores the result.
 * Pressing the create button shows a loaded interstitial and validates only once it closes;
 * otherwise it validates at once, and either way a fresh interstitial is then requested.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class Student_id extends AppCompatActivity {

    //admob
    private AdView mAdView;
    /**
     * Replaced by a new instance on every create-button press, so each press checks the ad
     * requested by the previous press or by initializeAds.
     */
    private InterstitialAd interstitial;

    //global Camera variables
    final int CAMERA_CAPTURE = 0;
    /**
     * The three request codes must stay distinct, since onActivityResult tells the camera, gallery
     * and crop results apart only by these values.
     */
    final int SELECT_FILE = 1;
    final int PIC_CROP = 2;
    /**
     * Image the crop step reads: set to the camera output file in callCamera, or to the picked
     * item's URI on a gallery result, and then passed to performCrop.
     */
    private Uri picUri;

    //Buttons and image views
    Button btn_IdCard_Create;
    /**
     * The photo slot is both the control that opens the photo dialog and the place where the
     * cropped bitmap is shown.
     */
    ImageView imageView;

    //Get the bitmap
    public static Bitmap imageBitmap;
    /**
     * Cropped photo from the last successful crop; while it is null the create button shows a
     * toast instead of continuing. imageBitmap above is always assigned the same bitmap alongside
     * it.
     */
    Bitmap thePic;

    //intents
    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_id);

        //Get AdMob ready
        MobileAds.initialize(this,getString(R.string.app_id));

        // Must run before any click can reach onCreateButtonClick's listener, because that
        // listener calls isLoaded on interstitial, which initializeAds first assigns.
        initializeAds();

        onCreateButtonClick();
        onImageClick();
    }


    /**
     * Wires the create button; the listener reads the seven text fields and thePic at click time,
     * not at setup.
     */
    public void onCreateButtonClick()
    {
        btn_IdCard_Create = (Button)findViewById(R.id.btnSubmit_id);
        btn_IdCard_Create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // If an ad is ready it is shown and the form is checked only in onAdClosed, so the
                // user sees the ad before any error toast or navigation; if none is ready the same
                // checks run at once in the else branch.
                if (interstitial.isLoaded()){
                    interstitial.show();
                    // The listener is attached to the instance just shown, so replacing the
                    // interstitial field at the end of this click does not detach it.
                    interstitial.setAdListener(new AdListener(){

                        public void onAdClosed()
                        {
                            super.onAdClosed();

                            //Btn create intent, runs as soon as the ad is closed
                            intent = new Intent(Student_id.this,Student_id_result.class);

                            //Get the data and pass it to next activity
                            EditText editText_institution = (EditText)findViewById(R.id.editTxtInstitutionName_id);
                            EditText editText_StudentName = (EditText) findViewById(R.id.editTxtStudentName_id);
                            EditText editText_dob = (EditText)findViewById(R.id.editTxtDob_id);
                            EditText editText_idNo = (EditText) findViewById(R.id.editTxtIdNo_id);
                            EditText editText_address = (EditText)findViewById(R.id.editTxtAdess_id);
                            EditText editText_mobileNo = (EditText) findViewById(R.id.editTxtMblNo_id);
                            EditText editText_validity = (EditText) findViewById(R.id.editTxtValidity_id);

                            // Extras are filled before validation with the raw, untrimmed text;
                            // they are used only if every check below passes.
                            intent.putExtra("Institution",editText_institution.getText().toString());
                            intent.putExtra("Student name",editText_StudentName.getText().toString());
                            intent.putExtra("dob",editText_dob.getText().toString());
                            intent.putExtra("Id no",editText_idNo.getText().toString());
                            intent.putExtra("Address",editText_address.getText().toString());
                            intent.putExtra("Mobile No",editText_mobileNo.getText().toString());
                            intent.putExtra("Validity",editText_validity.getText().toString());

                            // Checks run in form order and only the first failing one shows a
                            // toast; a field holding only spaces counts as empty. For example,
                            // institution "  " with the rest filled gives "Institution is
                            // required" and the activity stays open.
                            if(editText_institution.getText().toString().trim().isEmpty())
                            {
                                Toast.makeText(Student_id.this,"Institution is required",Toast.LENGTH_LONG).show();
                            }
                            else if(editText_StudentName.getText().toString().trim().isEmpty())
                            {
                                Toast.makeText(Student_id.this,"Student name is required",Toast.LENGTH_LONG).show();
                            }
                            else if(editText_dob.getText().toString().trim().isEmpty())
                            {
                                Toast.makeText(Student_id.this,"Date of birth is required",Toast.LENGTH_LONG).show();
                            }
                            else if(editText_idNo.getText().toString().trim().isEmpty())
                            {
                                Toast.makeText(Student_id.this,"Id is required",Toast.LENGTH_LONG).show();
                            }
                            else if(editText_address.getText().toString().trim().isEmpty())
                            {
                                Toast.makeText(Student_id.this,"Address is required",Toast.LENGTH_LONG).show();
                            }
                            else if(editText_mobileNo.getText().toString().trim().isEmpty())
                            {
                                Toast.makeText(Student_id.this,"Mobile number is required",Toast.LENGTH_LONG).show();
                            }
                            else if(editText_validity.getText().toString().trim().isEmpty())
                            {
                                Toast.makeText(Student_id.this,"Validity is required",Toast.LENGTH_LONG).show();
                            }
                            else if(thePic == null)
                            {
                                Toast.makeText(Student_id.this,"You have no selected Image",Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                // Reached only when all seven fields are non-blank and thePic is
                                // set, which also means imageBitmap is non-null for
                                // Student_id_result.
                                startActivity(intent);
                            }

                        }
                    });

                }

                    //Btn create intent
                    else {
                        // Same steps as the onAdClosed path, run immediately because no ad is
                        // loaded; any change to the fields, keys or checks has to be made in both
                        // places.
                        intent = new Intent(Student_id.this,Student_id_result.class);
                        //Get the data and pass it to next activity
                        EditText editText_institution = (EditText)findViewById(R.id.editTxtInstitutionName_id);
                        EditText editText_StudentName = (EditText) findViewById(R.id.editTxtStudentName_id);
                        EditText editText_dob = (EditText)findViewById(R.id.editTxtDob_id);
                        EditText editText_idNo = (EditText) findViewById(R.id.editTxtIdNo_id);
                        EditText editText_address = (EditText)findViewById(R.id.editTxtAdess_id);
                        EditText editText_mobileNo = (EditText) findViewById(R.id.editTxtMblNo_id);
                        EditText editText_validity = (EditText) findViewById(R.id.editTxtValidity_id);


                        intent.putExtra("Institution",editText_institution.getText().toString());
                        intent.putExtra("Student name",editText_StudentName.getText().toString());
                        intent.putExtra("dob",editText_dob.getText().toString());
                        intent.putExtra("Id no",editText_idNo.getText().toString());
                        intent.putExtra("Address",editText_address.getText().toString());
                        intent.putExtra("Mobile No",editText_mobileNo.getText().toString());
                        intent.putExtra("Validity",editText_validity.getText().toString());

                        if(editText_institution.getText().toString().trim().isEmpty())
                        {
                            Toast.makeText(Student_id.this,"Institution is required",Toast.LENGTH_LONG).show();
                        }
                        else if(editText_StudentName.getText().toString().trim().isEmpty())
                        {
                            Toast.makeText(Student_id.this,"Student name is required",Toast.LENGTH_LONG).show();
                        }
                        else if(editText_dob.getText().toString().trim().isEmpty())
                        {
                            Toast.makeText(Student_id.this,"Date of birth is required",Toast.LENGTH_LONG).show();
                        }
                        else if(editText_idNo.getText().toString().trim().isEmpty())
                        {
                            Toast.makeText(Student_id.this,"Id is required",Toast.LENGTH_LONG).show();
                        }
                        else if(editText_address.getText().toString().trim().isEmpty())
                        {
                            Toast.makeText(Student_id.this,"Address is required",Toast.LENGTH_LONG).show();
                        }
                        else if(editText_mobileNo.getText().toString().trim().isEmpty())
                        {
                            Toast.makeText(Student_id.this,"Mobile number is required",Toast.LENGTH_LONG).show();
                        }
                        else if(editText_validity.getText().toString().trim().isEmpty())
                        {
                            Toast.makeText(Student_id.this,"Validity is required",Toast.LENGTH_LONG).show();
                        }
                        else if(thePic == null)
                        {
                            Toast.makeText(Student_id.this,"You have no selected Image",Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            startActivity(intent);
                        }


                    }
                    // Runs after either branch on every press, so the next press checks a newly
                    // requested ad.
                    interstitial = new InterstitialAd(Student_id.this);
                    interstitial.setAdUnitId(getString(R.string.interstitial_key));
                    //Load Ad
                    AdRequest adRequest1 = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest1);
            }
        });
    }



    /**
     * Attaches the photo dialog to the image view, so tapping the picture starts the capture or
     * pick flow.
     */
    public void onImageClick()
    {
        imageView = (ImageView)findViewById(R.id.btnPhoto);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }


    /**
     * Offers three choices in a dialog; the click handler compares the chosen label, so the
     * strings tested there must match the items array exactly.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(Student_id.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    //Call the Camera function in order to take a picture and display in a view
                    callCamera();

                } else if (items[item].equals("Choose from Library")) {
                    //=============>CALL THE startActivity for result
                    callGallery();

                } else if (items[item].equals("Cancel")) {
                    // Cancel only closes the dialog, leaving picUri and the current photo
                    // unchanged.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Asks a camera app to write a photo to a fixed file name in the public Pictures directory, so
     * every capture reuses the same path.
     */
    public void callCamera()
    {
        try {
            //use standard intent to capture an image using the system of this clas
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the photo to this file, and the crop step reads it from there.
            picUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "card-photo.jpg"));
            // Because the output location is given here, the CAMERA_CAPTURE branch reads the photo
            // through picUri rather than from the returned intent.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            //Start a capturing intent
            startActivityForResult(captureIntent,CAMERA_CAPTURE);
        }
        catch (ActivityNotFoundException anfe)
        {
            // Reached when no installed app handles ACTION_IMAGE_CAPTURE; picUri has already been
            // set to the file path by then.
            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public void callGallery()
    {
        // ACTION_PICK on the external images collection returns the chosen item's URI in data,
        // which the SELECT_FILE branch copies into picUri.
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.startActivityForResult(intent,SELECT_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the previous photo, if any, stays in place.
        if (resultCode == RESULT_OK)
        {
            //User has returned from Camera intent
            if(requestCode == CAMERA_CAPTURE)
            {
                //picUri already names the file that the camera wrote, set in callCamera
                //call method to perform the crop
                performCrop();
            }
            //Returned from the crop intent
            else if(requestCode == PIC_CROP && data.getExtras() != null)
            {
                //using getExtras from final data of the crop
                Bundle extras = data.getExtras();
                //Get the bitmap for picture
                 thePic = extras.getParcelable("data");
                //Display it on the image view
                imageView.setImageBitmap(thePic);
                //===============================>Stored image in global variable
                imageBitmap = thePic;
            }
            //user returned from the select photo intent in gallery
            else if(requestCode == SELECT_FILE)
            {
                // The gallery hands back a URI rather than a file path; it replaces any earlier
                // camera path before cropping.
                picUri = data.getData();
                //call method to perform the crop
                performCrop();
            }
        }



    }

    /**
     * Sends picUri to the crop action with a 1:1 aspect and a 256 by 256 output, asking for the
     * bitmap to come back in the result extras under "data", which the PIC_CROP branch reads. The
     * result is a small in-memory bitmap, not a file.
     */
    private void performCrop()
    {
        try
        {
            //call the standard crop action intent
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //setting the data and type
            cropIntent.setDataAndType(picUri, "image/*");
            //setting some attributes
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            //start the crop activity
            startActivityForResult(cropIntent, PIC_CROP);
        }
        catch(ActivityNotFoundException anfe)
        {
            // Without a crop handler no PIC_CROP result arrives, so thePic is not set and the
            // create button keeps asking for an image.
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }



    /**
     * Requests the banner with the emulator marked as a test device, and the first interstitial
     * with a plain request.
     */
    private void initializeAds()
    {
        //Get and display the banner
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);


        // This first instance is what the create button checks on its first press.
        interstitial = new InterstitialAd(this);

        interstitial.setAdUnitId(getString(R.string.interstitial_key));

        AdRequest adRequest1 = new AdRequest.Builder().build();

        //Load Ad
        interstitial.loadAd(adRequest1);
    }
}
