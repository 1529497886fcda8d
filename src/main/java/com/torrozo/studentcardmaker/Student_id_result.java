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

/**
 * Shows the card from the form's extras and the static photo. Save renders the card view to a JPEG
 * under DCIM/Camera, and open and share use that result.
 */
public class Student_id_result extends AppCompatActivity {

    //for saving a copy of an image
    File imageFile;
    //make button global
    Button save_button,open_button,share_button;
    Bitmap bitmap;

    //Admob
    private AdView mAdView;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_id_result);


        //Get AdMob ready
        MobileAds.initialize(this,getString(R.string.app_id));

        initializeAds();

        onSaveButtonClick();
        onOpenButtonClick();
        onShareButtonClick();

        // Open and share stay off until a save click. Open needs imageFile and share needs bitmap,
        // and only save assigns them.
        open_button.setEnabled(false);
        share_button.setEnabled(false);

        //Image please
        ImageView img = (ImageView) findViewById(R.id.image_id);

        TextView institution = (TextView)findViewById(R.id.textViewInstitution_id);
        TextView student_name = (TextView) findViewById(R.id.textViewStudentName_id);
        TextView dob = (TextView)findViewById(R.id.textViewDOB_id);
        TextView id_no = (TextView) findViewById(R.id.textViewIdNo_id);
        TextView address = (TextView)findViewById(R.id.textViewAddress_id);
        TextView mobile_no = (TextView) findViewById(R.id.textViewMoblieNo_id);
        TextView validity = (TextView) findViewById(R.id.textViewValidity_id);

        //Get the bundle, the key values that we entered in previous class
        Bundle extras = getIntent().getExtras();

        String extra_Institution = extras.getString("Institution");
        institution.setText(extra_Institution);

        String extra_student_name = extras.getString("Student name");
        student_name.setText(extra_student_name);

        String extra_dob = extras.getString("dob");
        dob.setText(extra_dob);

        String extra_id_no = extras.getString("Id no");
        id_no.setText(extra_id_no);

        String extra_address = extras.getString("Address");
        address.setText(extra_address);

        String extra_mobile = extras.getString("Mobile No");
        mobile_no.setText(extra_mobile);

        String extra_validity = extras.getString("Validity");
        validity.setText(extra_validity);

        //Retrieved stored data
        // Comes from Student_id's crop result, not from the intent.
        img.setImageBitmap(Student_id.imageBitmap);
    }

    public void onSaveButtonClick()
    {
        save_button = (Button)findViewById(R.id.saveButton_id);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get a random image ad
                interstitial.show();

                //Re-initialize the variable after displaying the initial ad
                interstitial = new InterstitialAd(Student_id_result.this);

                // A fresh instance replaces the one just shown, so the next save click shows a
                // newly requested ad.
                interstitial.setAdUnitId(getString(R.string.interstitial_key));

                //Load Ad
                AdRequest adRequest1 = new AdRequest.Builder().build();

                interstitial.loadAd(adRequest1);



                // Enabled at the start of the click, before the file is written; the catch below
                // turns them off again when the save fails.
                open_button.setEnabled(true);
                share_button.setEnabled(true);

                Date now = new Date();
                CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);

                try
                {
                    //get the card view and display it
                    CardView view = (CardView) findViewById(R.id.cardView_id);
                    // The drawing cache must be on for getDrawingCache to return a rendering.
                    // createBitmap copies it first, so the copy survives after the cache is turned
                    // off below.
                    view.setDrawingCacheEnabled(true);

                    //Get bitmap
                    bitmap = Bitmap.createBitmap(view.getDrawingCache());

                    //cache closed
                    view.setDrawingCacheEnabled(false);

                    //Store the name of the card as jpeg
                    String mPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera/" + "img-" + stamp + ".jpg";

                    // The name comes from now, formatted to the second, so every save gets a new
                    // file and keeps the earlier ones. Two saves in the same second would get the
                    // same name.
                    imageFile = new File(mPath);

                    //save image
                    FileOutputStream outputStream = new FileOutputStream(imageFile);

                    // 100 is the highest JPEG quality.
                    int quality = 100;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    Toast.makeText(Student_id_result.this, "Card successfully saved in gallery" + mPath, Toast.LENGTH_LONG).show();

                } catch (Throwable e) {
                    // imageFile may point to an unwritten path, so open is turned off and the
                    // user is told.
                    open_button.setEnabled(false);
                    share_button.setEnabled(bitmap != null);
                    Toast.makeText(Student_id_result.this, "Card could not be saved", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });


    }

    public void onOpenButtonClick()
    {
        open_button = (Button)findViewById(R.id.openButton_id);
        open_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openScreenshot(imageFile);

            }
        });
    }

    //open the saved file in an image viewer
    private void openScreenshot(File imageFile)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Opens the file from the most recent save click.
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    //method will share
    public void onShareButtonClick()
    {
        share_button = (Button)findViewById(R.id.shareButton_id);
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //declare it while the action is going on

                Intent share = new Intent(Intent.ACTION_SEND);

                share.setType("image/jpeg");

                //Compress a bitmap into a stream of bytes
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG,100 ,stream);

                //string path,convert path to uri
                String path = MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,"Title",null);
                if (path == null) {
                    Toast.makeText(Student_id_result.this, "Card could not be shared", Toast.LENGTH_LONG).show();
                    return;
                }

                //Uri for share image
                Uri imageUri = Uri.parse(path);
                // insertImage adds one more copy to the media store on each share, and the content
                // URI it returns is what gets shared.
                share.putExtra(Intent.EXTRA_STREAM,imageUri);
                //Signify fact that want to display chooser
                startActivity(Intent.createChooser(share,"Select"));
            }
        });
    }

    private void initializeAds()
    {
        //Get and display the banner
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);


        // Shown and replaced on each save click.
        interstitial = new InterstitialAd(this);

        interstitial.setAdUnitId(getString(R.string.interstitial_key));

        AdRequest adRequest1 = new AdRequest.Builder().build();

        //Load Ad
        interstitial.loadAd(adRequest1);
    }
}
