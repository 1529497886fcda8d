/*
 * Shows the ID card details passed as intent extras, with the photo read from the static
 * Id_card.imageBitmap, in a card view the user can save, open and share. The save handler renders
 * that card into the bitmap field, writes it as a JPEG under DCIM/Camera and keeps the file in
 * imageFile. Open reads imageFile and share reads the bitmap field, so both buttons start disabled
 * and only the save handler turns them on. Every save tap shows the current interstitial and
 * replaces it with a fresh load.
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

public class Id_Card_Result extends AppCompatActivity {
    Button save_button,open_button,share_button;
    /**
     * File from the most recent save; the open button passes it to openScreenshot.
     */
    File imageFile;
    private InterstitialAd interstitial;
    private AdView mAdView;
    /**
     * Card drawn during the latest save, kept even if the write then fails; share compresses and
     * publishes it.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id__card__result);
        MobileAds.initialize(this,getString(R.string.app_id));
        initializeAds();
        onSaveButtonClick();
        onOpenButtonClick();
        onShareButtonClick();
        //DISABLE THE OPEN AND SHARE BUTTON UNTILL SAVED
        open_button.setEnabled(false);
        share_button.setEnabled(false);
        //FINDING THE VIEWS FROM THE LAYOUT
        ImageView imageView = (ImageView) findViewById(R.id.image_id);
        TextView textView_Name = (TextView) findViewById(R.id.textViewName_id);
        TextView textView_fatherName = (TextView) findViewById(R.id.textViewFatherName_id);
        TextView textView_gender = (TextView) findViewById(R.id.radioButton_id);
        TextView textView_nationality= (TextView) findViewById(R.id.textViewNationality_id);
        TextView textView_DOB = (TextView) findViewById(R.id.textViewDob_id);
        TextView textView_idNo= (TextView) findViewById(R.id.textViewIdNo_id);
        TextView textView_issueDate= (TextView) findViewById(R.id.textViewIssueDate_id);
        TextView textView_expiryDate= (TextView) findViewById(R.id.textViewExpiryDate_id);
        //PASSING VALUES FROM ID_CARD ACTIVITY TO THIS ACTIVITY USING INTENT
        String name=getIntent().getExtras().getString("name");
        textView_Name.setText(name);
        String father_name=getIntent().getExtras().getString("father name");
        textView_fatherName.setText(father_name);
        String gender=getIntent().getExtras().getString("gender");
        textView_gender.setText(gender);
        String DOB=getIntent().getExtras().getString("dob");
        textView_DOB.setText(DOB);
        String nationality=getIntent().getExtras().getString("nationality");
        textView_nationality.setText(nationality);
        String idNo=getIntent().getExtras().getString("Id no");
        textView_idNo.setText(idNo);
        String issueDate=getIntent().getExtras().getString("issue date");
        textView_issueDate.setText(issueDate);
        String expiryDate=getIntent().getExtras().getString("expiry date");
        textView_expiryDate.setText(expiryDate);
        //ADDING BITMAP TO IMAGE VIEW
        imageView.setImageBitmap(Id_card.imageBitmap);

    }
    public void onSaveButtonClick() {

        save_button = (Button) findViewById(R.id.saveButton_id);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //CALL INTERSTITIAL ADDS
                interstitial.show();
                // Loading a replacement right after show means the next save has its own ad.
                interstitial = new InterstitialAd(Id_Card_Result.this);
                interstitial.setAdUnitId(getString(R.string.interstitial_key));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                //ENABLE OPEN AND SHARE BUTTONS AFTER SAVED
                open_button.setEnabled(true);
                share_button.setEnabled(true);
                //All stuff below is for bitmap
                Date today=new Date();
                // DateFormat fills the pattern from today, so a save at 09:30:00 ends the file
                // name with _09-30-00.jpg.
                CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", today);
                try {
                    CardView cardView = (CardView) findViewById(R.id.cardView_id);
                    // With caching on, getDrawingCache renders the card as shown, and the bitmap
                    // is created from it before caching is switched off.
                    cardView.setDrawingCacheEnabled(true);
                    bitmap=Bitmap.createBitmap(cardView.getDrawingCache());
                    cardView.setDrawingCacheEnabled(false);
                    // The name embeds the save time to the second, so two saves within the same
                    // second write to the same file.
                    String mPath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).toString() +
                            "/Camera/" + "img-" + stamp + ".jpg";

                    // The DCIM/Camera folder is not created here, so if it is missing the stream
                    // constructor throws and control lands in the catch block.
                    imageFile = new File(mPath);
                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    int quality = 100;
                    // Quality 100 asks for the least lossy JPEG.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    Toast.makeText(Id_Card_Result.this, "Card successfully saved in gallery"+mPath, Toast.LENGTH_LONG).show();
                } catch (Throwable e) {
                    // Several error may come out with file handling or OOM
                    // Open has no file to show, while share still works from a card already drawn.
                    open_button.setEnabled(false);
                    share_button.setEnabled(bitmap != null);
                    Toast.makeText(Id_Card_Result.this, "Card could not be saved", Toast.LENGTH_LONG).show();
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
                //OPEN SAVED BITMAP
                openScreenshot(imageFile);
            }
        });
    }
    /**
     * Builds a plain ACTION_VIEW intent on a file URI; the system decides which app opens it.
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
                //SHARE SAVED BIIMAP USING IMPLICIT INTENT WITH SELECTOR
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // Publishing through the media store gives the receiving app a content URI; a null
                // return means the insert failed, and sharing stops with a toast.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
                if (path == null) {
                    Toast.makeText(Id_Card_Result.this, "Card could not be shared", Toast.LENGTH_LONG).show();
                    return;
                }
                Uri imageUri = Uri.parse(path);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // A chooser titled "Select" lists the apps that accept image/jpeg sends.
                startActivity(Intent.createChooser(share, "Select"));
            }
        });
    }
    /**
     * Starts the banner load, with the emulator as a test device, and loads the interstitial that
     * the first save tap shows.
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
