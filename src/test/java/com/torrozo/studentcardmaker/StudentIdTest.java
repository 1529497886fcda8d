/*
 * Robolectric tests for the student ID form. Before each test the form is opened and its seven
 * fields typed in, so every test starts from a complete form except for the photo. Each test then
 * adds a photo, blanks a field or goes through the camera and crop steps. The CardFlow helpers
 * carry the card on to the result screen, where the values must reappear field for field.
 */
package com.torrozo.studentcardmaker;

import static com.torrozo.studentcardmaker.CardFlow.*;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudentIdTest {

    private Student_id form;

    @Before
    public void openForm() {
        form = Robolectric.buildActivity(Student_id.class).setup().get();
        type(form, R.id.editTxtInstitutionName_id, "City College");
        type(form, R.id.editTxtStudentName_id, "Ann Lee");
        type(form, R.id.editTxtDob_id, "01/02/2003");
        type(form, R.id.editTxtIdNo_id, "S-42");
        type(form, R.id.editTxtAdess_id, "5 Hill Road");
        type(form, R.id.editTxtMblNo_id, "0712345678");
        type(form, R.id.editTxtValidity_id, "2027");
    }

    @Test
    public void createsSavesOpensAndSharesTheCard() {
        Bitmap photo = addPhotoFromGallery(form);
        Student_id_result result = create(form, Student_id_result.class);

        assertShows(result, R.id.textViewInstitution_id, "City College");
        assertShows(result, R.id.textViewStudentName_id, "Ann Lee");
        assertShows(result, R.id.textViewDOB_id, "01/02/2003");
        assertShows(result, R.id.textViewIdNo_id, "S-42");
        assertShows(result, R.id.textViewAddress_id, "5 Hill Road");
        assertShows(result, R.id.textViewMoblieNo_id, "0712345678");
        assertShows(result, R.id.textViewValidity_id, "2027");
        // The result must hold the same bitmap instance that was picked, not a copy.
        assertSame(photo, shownBitmap(result, R.id.image_id));
        saveOpenShare(result);
    }

    @Test
    public void blankFieldOrNoPhotoOpensNothing() {
        // Spaces alone must be refused as a missing value. With no photo added yet, the field
        // message must also come before the photo one.
        type(form, R.id.editTxtValidity_id, "   ");
        assertCreateRefused(form, "Validity is required");
        // With validity filled again, the absent photo is the only reason left to refuse.
        type(form, R.id.editTxtValidity_id, "2027");
        assertCreateRefused(form, "You have no selected Image");
    }

    @Test
    public void photoGoesThroughTheCropOrShowsWhatIsMissing() {
        takePhotoThenLoseCropAndCamera(form);
    }

    @Test
    public void failedSaveOrShareIsToldAndOpensNothing() {
        // Without a photo, create would be refused and no result screen would open for the save
        // and share checks.
        addPhotoFromGallery(form);
        failedSaveAndShareAreTold(create(form, Student_id_result.class));
    }
}
