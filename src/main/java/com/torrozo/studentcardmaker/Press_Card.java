/*
 * Collects a press card's text fields and a square photo, then opens Press_Card_Result with the
 * text as intent extras and the photo in the static imageBitmap. onCreate sets up the ads, the
 * submit button and the photo tap. The photo tap offers camera or gallery, and either result goes
 * through performCrop, whose 256 by 256 bitmap comes back to onActivityResult and is kept in
 * thePic and imageBitmap. The submit handler checks the fields in a fixed order and starts the
 * result screen only when all six are non-blank and thePic is set. Each submit click replaces the
 * interstitial with a newly loaded one.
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

public class Press_Card extends AppCompatActivity {

    /**
     * Static so that Press_Card_Result can read the photo without sending the bitmap through the
     * intent; it is only assigned in onActivityResult after a crop returns.
     */
    public static Bitmap imageBitmap;
    /**
     * Request codes passed to startActivityForResult; they must stay distinct so that
     * onActivityResult can tell which launched activity has returned.
     */
    final int CAMERA_CAPTURE = 0;
    final int SELECT_FILE = 1;

    final int PIC_CROP = 2;
    Button btn_PressCard_Create;
    ImageView imageView;
    /**
     * Input of the crop step: callCamera sets it to the camera's output file before capture, and
     * the gallery result sets it to the picked item.
     */
    private Uri picUri;
    Intent intent;
    /**
     * Null until a crop returns; the submit checks refuse to leave this screen while it is null.
     */
    Bitmap thePic;
    private InterstitialAd interstitial;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_press__card);
        // Runs before initializeAds builds and loads any ad request.
        MobileAds.initialize(this,
                getString(R.string.app_id));
        initializeAds();
        onCreateButtonClick();
        onImageClick();

    }

    /*
    This is button click event method. This goes intent
    to press card result screen.
     */
    public void onCreateButtonClick() {
        btn_PressCard_Create = (Button) findViewById(R.id.btnSubmit_id);
        btn_PressCard_Create.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                // When an interstitial has loaded, the card checks wait until the user closes it;
                // otherwise they run at once in the else branch. Both branches build the same
                // intent and apply the same checks, so a change to one must be made in the other
                // too.
                if (interstitial.isLoaded()) {
                    interstitial.show();

                    // Everything inside this listener runs only when the shown ad is closed, not
                    // when the button is clicked.
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            intent = new Intent(Press_Card.this, Press_Card_Result.class);

                            EditText editText_name = (EditText) findViewById(R.id.editTxtName_id);
                            EditText editText_IdNo = (EditText) findViewById(R.id.editTxtIdNo_id);
                            EditText editText_organization = (EditText) findViewById(R.id.editTxtOrganization_id);
                            EditText editText_category = (EditText) findViewById(R.id.editTxtCategory_id);
                            EditText editText_issueDate = (EditText) findViewById(R.id.editTxtIssuedate_id);
                            EditText editText_expiryDate = (EditText) findViewById(R.id.editTxtExpirydate_id);


                            // These keys must match the getString keys read in Press_Card_Result,
                            // including the spaces in "Id No", "Issue Date" and "Expiry Date".
                            intent.putExtra("Name", editText_name.getText().toString());
                            intent.putExtra("Id No", editText_IdNo.getText().toString());
                            intent.putExtra("Organization", editText_organization.getText().toString());
                            intent.putExtra("Category", editText_category.getText().toString());
                            intent.putExtra("Issue Date", editText_issueDate.getText().toString());
                            intent.putExtra("Expiry Date", editText_expiryDate.getText().toString());

                            // The checks stop at the first failure, so only one toast appears: a
                            // blank name with no photo reports only the name. trim makes a field
                            // of only spaces count as empty. The photo is not checked through the
                            // intent but through thePic, and it reaches the next screen through
                            // imageBitmap.
                            if (editText_name.getText().toString().trim().isEmpty()) {
                                Toast.makeText(Press_Card.this, "Name is required", Toast.LENGTH_LONG).show();
                            } else if (editText_IdNo.getText().toString().trim().isEmpty()) {
                                Toast.makeText(Press_Card.this, "Id number is required", Toast.LENGTH_LONG).show();
                            } else if (editText_organization.getText().toString().trim().isEmpty()) {
                                Toast.makeText(Press_Card.this, "organization is required", Toast.LENGTH_LONG).show();
                            } else if (editText_category.getText().toString().trim().isEmpty()) {
                                Toast.makeText(Press_Card.this, "category is required", Toast.LENGTH_LONG).show();
                            } else if (editText_issueDate.getText().toString().trim().isEmpty()) {
                                Toast.makeText(Press_Card.this, "IssueDate is required", Toast.LENGTH_LONG).show();
                            } else if (editText_expiryDate.getText().toString().trim().isEmpty()) {
                                Toast.makeText(Press_Card.this, "ExpiryDate is required", Toast.LENGTH_LONG).show();
                            } else if (thePic == null) {
                                Toast.makeText(Press_Card.this, "You have no selected Image", Toast.LENGTH_LONG).show();
                            } else {

                                startActivity(intent);//Goes to the Press_Card_Result screen

                            }
                        }
                    });

                } else {

                    intent = new Intent(Press_Card.this, Press_Card_Result.class);

                    EditText editText_name = (EditText) findViewById(R.id.editTxtName_id);
                    EditText editText_IdNo = (EditText) findViewById(R.id.editTxtIdNo_id);
                    EditText editText_organization = (EditText) findViewById(R.id.editTxtOrganization_id);
                    EditText editText_category = (EditText) findViewById(R.id.editTxtCategory_id);
                    EditText editText_issueDate = (EditText) findViewById(R.id.editTxtIssuedate_id);
                    EditText editText_expiryDate = (EditText) findViewById(R.id.editTxtExpirydate_id);


                    intent.putExtra("Name", editText_name.getText().toString());
                    intent.putExtra("Id No", editText_IdNo.getText().toString());
                    intent.putExtra("Organization", editText_organization.getText().toString());
                    intent.putExtra("Category", editText_category.getText().toString());
                    intent.putExtra("Issue Date", editText_issueDate.getText().toString());
                    intent.putExtra("Expiry Date", editText_expiryDate.getText().toString());

                    if (editText_name.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Press_Card.this, "Name is required", Toast.LENGTH_LONG).show();
                    } else if (editText_IdNo.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Press_Card.this, "Id number is required", Toast.LENGTH_LONG).show();
                    } else if (editText_organization.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Press_Card.this, "organization is required", Toast.LENGTH_LONG).show();
                    } else if (editText_category.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Press_Card.this, "category is required", Toast.LENGTH_LONG).show();
                    } else if (editText_issueDate.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Press_Card.this, "IssueDate is required", Toast.LENGTH_LONG).show();
                    } else if (editText_expiryDate.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Press_Card.this, "ExpiryDate is required", Toast.LENGTH_LONG).show();
                    } else if (thePic == null) {
                        Toast.makeText(Press_Card.this, "You have no selected Image", Toast.LENGTH_LONG).show();
                    } else {

                        startActivity(intent);//Goes to the Press_Card_Result screen

                    }
                }
                // Begin loading the next interstitial ad.
                interstitial = new InterstitialAd(Press_Card.this);
                // Runs after either branch on every click, so the ad just shown, or one that had
                // not loaded yet, is replaced by a fresh request, and the next click checks
                // isLoaded on the new ad.
                interstitial.setAdUnitId
                        (getString(R.string.interstitial_key));
                AdRequest adRequest1 = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest1);

            }
        });
    }

    /*
    This is also a click event. This is used
    to show selectImage() methode.
     */
    public void onImageClick() {
        imageView = (ImageView) findViewById(R.id.btnPhoto);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }

    /*
    This method is used to add image.
    It is used by onImageClick() and lets
    the user take a photo with the camera
    or choose one from the gallery.
     */
    private void selectImage() {
        // The dialog handler compares these labels as strings, so renaming an entry here needs the
        // same change in onClick.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(Press_Card.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    callCamera();
                } else if (items[item].equals("Choose from Library")) {
                    callGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /*
    This method called by selectImage() method.
     */
    public void callCamera() {
        try {
            Intent captureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the photo to this file, and the crop step reads it from there.
            picUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "card-photo.jpg"));
            // With EXTRA_OUTPUT set, the camera writes the full image to picUri instead of
            // returning it in the result, which is why the CAMERA_CAPTURE branch reads no data
            // from the intent.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(captureIntent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            // Reached when no app handles the capture intent; picUri is already set, but no photo
            // is taken and thePic stays as it was.
            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }

    }

    /*
    This method also called by selectImage() method.
    */
    public void callGallery() {

        // ACTION_PICK on the external images table returns the chosen item's content URI in the
        // result's data, read in the SELECT_FILE branch.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);

    }




    /*
    Camera and gallery results are passed to performCrop().
    The cropped picture is saved into the field thePic
    and then passed into the public field imageBitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving thePic, the preview and imageBitmap
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_CAPTURE) {
                //user is returning from capturing an image using the camera
                // picUri already names the file that the camera wrote, set in callCamera
                performCrop();
            } else if (requestCode == PIC_CROP && data.getExtras() != null) {
                //user is returning from cropping the image
                Bundle extras = data.getExtras();
                //get the cropped bitmap
                thePic = extras.getParcelable("data");
                // A PIC_CROP result without extras matches none of the branches and changes
                // nothing.
                imageView.setImageBitmap(thePic);
                imageBitmap = thePic;//stored the picture to the public field imageBitmap
            } else if (requestCode == SELECT_FILE) {
                // The gallery's URI replaces any earlier camera file URI before the crop starts.
                picUri = data.getData();
                performCrop();
            }
        }
    }

    /*
    This method called by the inside of onActivityResult.
     */
    private void performCrop() {
        try {
            // The crop is started by a string action name. Where no app handles it, the catch
            // shows a toast and no photo is set, so the submit checks keep refusing.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");

            cropIntent.setDataAndType(picUri, "image/*");

            cropIntent.putExtra("crop", "true");

            // A 1:1 aspect keeps the selection square, and outputX and outputY scale it to 256 by
            // 256 pixels; for example, a 1200 by 1200 selection comes back at 256 by 256.
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);

            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);

            // return-data asks for the bitmap in the result's "data" extra, which the PIC_CROP
            // branch reads with getParcelable.
            cropIntent.putExtra("return-data", true);

            startActivityForResult(cropIntent, PIC_CROP);
        }
        catch (ActivityNotFoundException anfe) {
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Called once from onCreate. The banner request marks the emulator as a test device, while the
     * interstitial request does not.
     */
    private void initializeAds() {
        // banner ad.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);

        //interstitial ad
        // Create an ad.
        interstitial = new InterstitialAd(Press_Card.this);
        // Uses the same unit id as the replacement ad created on each submit click.
        interstitial.setAdUnitId
                (getString(R.string.interstitial_key));

        // Load ads into Interstitial Ads
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

    }
}
