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
 * Shows the card built from the extras sent by Press_Card, and lets the user save it as a JPEG,
 * open the saved file or share it.
 */
public class Press_Card_Result extends AppCompatActivity
{
    File imageFile;
    Bitmap bitmap;
    Button save_button;
    Button open_button;
    Button share_button;
    private InterstitialAd interstitial;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_press__card__result);
        MobileAds.initialize(this,
                getString(R.string.app_id));
        initializeAds();
        onSaveButtonClick();
        onOpenButtonClick();
        onShareButtonClick();
        // Open and share start disabled because they use imageFile and bitmap, which only the save
        // click sets.
        open_button.setEnabled(false);
        share_button.setEnabled(false);
        ImageView imageView=(ImageView) findViewById(R.id.image_id);
        TextView textView_name =(TextView)findViewById(R.id.textView_name_id);
        TextView textView_organization =(TextView)findViewById(R.id.textView_organization_id);
        TextView textView_category =(TextView)findViewById(R.id.textView_category_id);
        TextView textView_validFrom =(TextView)findViewById(R.id.textView_validFrom_id);
        TextView textView_validTo=(TextView)findViewById(R.id.textView_validTo_id);
        TextView textView_Id=(TextView)findViewById(R.id.textView_Id_id);

        // Keys must match those put by Press_Card, including the spaces in "Id No", "Issue Date"
        // and "Expiry Date".
        String Name=getIntent().getExtras().getString("Name");
        textView_name.setText(Name);
        String Organization=getIntent().getExtras().getString("Organization");
        textView_organization.setText(Organization);
        String Category=getIntent().getExtras().getString("Category");
        textView_category.setText(Category);
        String Issue_Date=getIntent().getExtras().getString("Issue Date");
        textView_validFrom.setText(Issue_Date);
        String Expiry_Date=getIntent().getExtras().getString("Expiry Date");
        textView_validTo.setText(Expiry_Date);
        String Id_No=getIntent().getExtras().getString("Id No");
        textView_Id.setText(Id_No);
        // The photo comes from the static field in Press_Card, not from the Intent.
        imageView.setImageBitmap(Press_Card.imageBitmap);
    }
    /*
    Shows the interstitial ad, enables the open and share
    buttons and saves the card view as a JPEG image
    into the DCIM/Camera folder.
       */
    public void onSaveButtonClick(){
        save_button=(Button) findViewById(R.id.saveButton_id);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the current interstitial, then replaces it with a freshly loaded one for
                // the next save.
                interstitial.show();
                interstitial = new InterstitialAd(Press_Card_Result.this);
                //set adUnitId of interstitial
                interstitial.setAdUnitId
                        (getString(R.string.interstitial_key));
// Load ads into Interstitial Ads
                AdRequest adRequest1 = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest1);
                // Enabled before the save is tried; the catch below turns them off again when the
                // write throws.
                open_button.setEnabled(true);
                share_button.setEnabled(true);
                Date now = new Date();//date class when the file has been created
                CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);
                //format a date
                try {
                    CardView cardView=(CardView)findViewById(R.id.cardView_id);//card view where to catch bitmap
                    // The drawing cache is on only long enough to copy it. createBitmap makes a
                    // copy, so the cache can be turned off afterwards.
                    cardView.setDrawingCacheEnabled(true);
                    bitmap = Bitmap.createBitmap(cardView.getDrawingCache());
                    //create a bitmap from cardView.getDrawingCache()
                    cardView.setDrawingCacheEnabled(false);
                    // The file name comes from now, formatted to the second, so saves made in
                    // different seconds write different files and older files are kept.
                    String mPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera"
                            + "/" + "img-" + stamp + ".jpg";//External storage's path set

                    // imageFile is assigned before the stream opens, so after a failed write it
                    // can name a file that was never written.
                    imageFile = new File(mPath);//create the file
                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    //create a FileOutputStream object
                    int quality = 100;//set the quality
                    // 100 is the highest JPEG quality setting, but the output is still lossy.
                    bitmap.compress(Bitmap.CompressFormat.JPEG,
                            quality, outputStream);//compress bitmap object with the
                    //FileOutputStream
                    outputStream.flush();//Flushing the outputStream
                    outputStream.close();//Closing the outputStream
                    Toast.makeText(Press_Card_Result.this,
                            "Card successfully saved in gallery" + mPath, Toast.LENGTH_LONG)
                            .show();
                } catch (Throwable e) {
                    // Several error may come out with file handling
                    // Open has no file to show, while share still works from a card already drawn.
                    open_button.setEnabled(false);
                    share_button.setEnabled(bitmap != null);
                    Toast.makeText(Press_Card_Result.this, "Card could not be saved", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

    }

    /*
    By clicking the open button, the file imageFile
    created by the save button is opened.
     */
    public void onOpenButtonClick()
    {
        open_button=(Button)findViewById(R.id.openButton_id);
        open_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                openScreenshot(imageFile);

            }
        });
    }

    private void openScreenshot(File imageFile)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    /*
    Shares the saved card bitmap. The bitmap is inserted
    into the MediaStore and its uri is put as an extra
    of an Intent.ACTION_SEND.
       */
    public void onShareButtonClick()
    {
        share_button=(Button)findViewById(R.id.shareButton_id);
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // Each share adds a new gallery entry titled "Title" from the bitmap of the last
                // save; the Uri string it returns is the one shared.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                        bitmap,
                        "Title", null);
                if (path == null) {
                    Toast.makeText(Press_Card_Result.this, "Card could not be shared", Toast.LENGTH_LONG).show();
                    return;
                }
                Uri imageUri = Uri.parse(path);
                share.putExtra(Intent.EXTRA_STREAM,imageUri);
                startActivity(Intent.createChooser(share, "Select"));
            }
        });
    }

    /**
     * Same setup as in Press_Card: a banner with the emulator as a test device, and the first
     * interstitial that the save button shows.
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
        interstitial = new InterstitialAd(Press_Card_Result.this);
        interstitial.setAdUnitId
                (getString(R.string.interstitial_key));
        // Load ads into Interstitial Ads
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

    }

}
