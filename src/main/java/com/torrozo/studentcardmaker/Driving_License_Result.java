/*
 * Shows the licence details passed by Driving_License, with the photo read from
 * Driving_License.imageBitmap, inside a card view the user can save, open and share. Saving draws
 * the card into the bitmap field and writes it as a JPEG under DCIM/Camera, recording the file in
 * imageFile. Open views imageFile and share publishes the bitmap field, so both depend on a save
 * having run. They start disabled and the save handler turns them on. Each save tap also shows the
 * current interstitial and loads a new one.
 */
package com.torrozo.studentcardmaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class Driving_License_Result extends AppCompatActivity {
    Button save_button,open_button,share_button;
    /**
     * Last file written by the save handler; the open button reads it.
     */
    File imageFile;
    private InterstitialAd interstitial;
    private AdView mAdView;
    /**
     * Card image drawn on the last save. It stays set when writing the file then fails, which is
     * why share can remain on.
     */
    Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving__license__result);
        MobileAds.initialize(this,getString(R.string.app_id));
        initializeAds();
        onSaveButtonClick();
        onOpenButtonClick();
        onShareButtonClick();
        //DISABLING OPEN  AND SHARE BUTTON AT BEGINNING
        open_button.setEnabled(false);
        share_button.setEnabled(false);

        //FINDING THE VIEWS FROM THE LAYOUT
        ImageView imageView = (ImageView) findViewById(R.id.image_id);
        TextView textView_name = (TextView) findViewById(R.id.textViewName);
        TextView textView_licenseNo = (TextView) findViewById(R.id.textViewLicenseNo_id);
        TextView textView_nationality = (TextView) findViewById(R.id.textViewNationality_id);
        TextView textView_issueDate= (TextView) findViewById(R.id.textViewIssueDate_id);
        TextView textView_expiryDate= (TextView) findViewById(R.id.textViewExpiryDate_id);
        TextView textView_address= (TextView) findViewById(R.id.textViewAddress_id);
        //RECIEVING INTENT FROM DRIVING_LICENSE ACTIVITY
        String Name=getIntent().getExtras().getString("Name");
        textView_name.setText(Name);
        String License_No=getIntent().getExtras().getString("License No");
        textView_licenseNo.setText(License_No);
        String Nationality=getIntent().getExtras().getString("Nationality");
        textView_nationality.setText(Nationality);
        String Issue_Date=getIntent().getExtras().getString("Issue Date");
        textView_issueDate.setText(Issue_Date);
        String Expiry_Date=getIntent().getExtras().getString("Expiry Date");
        textView_expiryDate.setText(Expiry_Date);
        String Address=getIntent().getExtras().getString("Address");
        textView_address.setText(Address);
        //PASS BITMAP TO IMAGE VIEW
        imageView.setImageBitmap(Driving_License.imageBitmap);
    }
    public void onSaveButtonClick() {
        //ON CLICK LISTENER CALL
        save_button = (Button) findViewById(R.id.saveButton_id);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //CALL INTERSTITIALS ADS
                interstitial.show();
                // The ad just shown is replaced by a new load so the next save has an ad to show.
                interstitial = new InterstitialAd(Driving_License_Result.this);
                interstitial.setAdUnitId(getString(R.string.interstitial_key));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                //ENABLING SHARE AND OPEN BUTTON AFTER SAVE
                open_button.setEnabled(true);
                share_button.setEnabled(true);

                //All stuff below is for bitmap
                Date today=new Date();
                // The stamp becomes part of the file name; a save at 14:05:09 gives a name ending
                // in _14-05-09.jpg.
                CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", today);
                try {
                    CardView cardView = (CardView) findViewById(R.id.cardView_id);
                    // Enabling the cache lets getDrawingCache return the card as drawn on screen;
                    // the bitmap is taken before the cache is turned off again.
                    cardView.setDrawingCacheEnabled(true);
                    bitmap=Bitmap.createBitmap(cardView.getDrawingCache());
                    cardView.setDrawingCacheEnabled(false);
                    // The file name embeds the save time to the second, so two saves within the
                    // same second write to the same file.
                    String mPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).toString() +
                            "/Camera/" + "img-" + stamp + ".jpg";

                    imageFile = new File(mPath);
                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    // 100 is the top JPEG quality, trading file size for detail.
                    int quality = 100;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    // The message runs the full path onto the text with no separator.
                    Toast.makeText(Driving_License_Result.this, "Card successfully saved in gallery"+mPath, Toast.LENGTH_LONG).show();
                } catch (Throwable e) {
                    // Several error may come out with file handling or OOM
                    // Open has no file to show, while share still works from a card already drawn.
                    open_button.setEnabled(false);
                    share_button.setEnabled(bitmap != null);
                    Toast.makeText(Driving_License_Result.this, "Card could not be saved", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }


            }
        });
    }
    public void onOpenButtonClick(){
        open_button= (Button)findViewById(R.id.openButton_id);
        open_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //OPEN THE SAVED SCREENSHOT
                openScreenshot(imageFile);
            }
        });
    }
    /**
     * Views the saved file through an app handling ACTION_VIEW for image types, using a plain file
     * URI.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }
    public void onShareButtonClick(){
        share_button=(Button)findViewById(R.id.shareButton_id);
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //USE IMPLICIT INTENT TO SHARE
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // insertImage adds the bitmap to the shared image store and returns its content
                // URI as a string, or null on failure, which is handled below.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
                if (path == null) {
                    Toast.makeText(Driving_License_Result.this, "Card could not be shared", Toast.LENGTH_LONG).show();
                    return;
                }
                Uri imageUri = Uri.parse(path);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // The chooser lets the user pick the receiving app each time.
                startActivity(Intent.createChooser(share, "Select"));
            }
        });
    }
    /**
     * Same ad setup as Driving_License: a banner with the emulator as test device, then the
     * interstitial that the first save tap shows.
     */
    private void initializeAds(){
        mAdView = (AdView) findViewById(R.id.adView);


        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_key));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest2);
    }
}
