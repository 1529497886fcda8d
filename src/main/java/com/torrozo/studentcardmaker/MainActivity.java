/*
 * Opens a card form from the launcher: each of four buttons starts its own form screen.
 */
package com.torrozo.studentcardmaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Launcher screen. It lists the four cards, and each button opens the form of its card.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        onCardButtonClick(R.id.btnStudentId, Student_id.class);
        onCardButtonClick(R.id.btnDrivingLicense, Driving_License.class);
        onCardButtonClick(R.id.btnPressCard, Press_Card.class);
        onCardButtonClick(R.id.btnIdCard, Id_card.class);
    }

    /**
     * form is final so each listener keeps its own class. Every tap starts a new instance of that
     * form, and the launcher is not finished.
     */
    public void onCardButtonClick(int buttonId, final Class<?> form)
    {
        Button button = (Button)findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, form));
            }
        });
    }
}
