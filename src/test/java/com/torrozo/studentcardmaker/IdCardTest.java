/*
 * Runs the shared card steps against Id_card: with a gender checked and a photo cropped, the
 * details reach Id_Card_Result and the card is saved, opened and shared. The refusal test walks
 * the check chain from gender to the photo. The camera and failure cases reuse the shared helpers.
 */
package com.torrozo.studentcardmaker;

import static com.torrozo.studentcardmaker.CardFlow.*;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdCardTest {

    private Id_card form;

    @Before
    public void openForm() {
        form = Robolectric.buildActivity(Id_card.class).setup().get();
        type(form, R.id.editTxtName_id, "Di Moss");
        type(form, R.id.editTxtFatherName_id, "Ed Moss");
        type(form, R.id.editTxtDob_id, "1990-07-04");
        type(form, R.id.editTxtNationality_id, "Irish");
        type(form, R.id.editTxtIdNo_id, "ID-555");
        type(form, R.id.editTxtIssuedate_id, "2025-05-05");
        type(form, R.id.editTxtExpirydate_id, "2035-05-05");
    }

    @Test
    public void createsSavesOpensAndSharesTheIdCard() {
        ((RadioButton) form.findViewById(R.id.radioFemale_id)).setChecked(true);
        Bitmap photo = addPhotoFromGallery(form);
        Id_Card_Result result = create(form, Id_Card_Result.class);

        assertShows(result, R.id.textViewName_id, "Di Moss");
        assertShows(result, R.id.textViewFatherName_id, "Ed Moss");
        assertShows(result, R.id.radioButton_id, "Female");
        assertShows(result, R.id.textViewDob_id, "1990-07-04");
        assertShows(result, R.id.textViewNationality_id, "Irish");
        assertShows(result, R.id.textViewIdNo_id, "ID-555");
        assertShows(result, R.id.textViewIssueDate_id, "2025-05-05");
        assertShows(result, R.id.textViewExpiryDate_id, "2035-05-05");
        assertSame(photo, shownBitmap(result, R.id.image_id));
        saveOpenShare(result);
    }

    @Test
    public void noGenderBlankFieldOrNoPhotoOpensNothing() {
        // Every text field is filled but no gender is checked, so the chain passes name and father
        // name and stops at gender.
        assertCreateRefused(form, "Gender is required");
        ((RadioButton) form.findViewById(R.id.radioMale_id)).setChecked(true);
        // Two spaces trim to empty. Expiry date is the last text check, so every earlier check
        // passes.
        type(form, R.id.editTxtExpirydate_id, "  ");
        assertCreateRefused(form, "ExpiryDate is required");
        type(form, R.id.editTxtExpirydate_id, "2035-05-05");
        assertCreateRefused(form, "You have no selected Image");
    }

    @Test
    public void photoGoesThroughTheCropOrShowsWhatIsMissing() {
        takePhotoThenLoseCropAndCamera(form);
    }

    @Test
    public void failedSaveOrShareIsToldAndOpensNothing() {
        ((RadioButton) form.findViewById(R.id.radioMale_id)).setChecked(true);
        addPhotoFromGallery(form);
        failedSaveAndShareAreTold(create(form, Id_Card_Result.class));
    }
}
