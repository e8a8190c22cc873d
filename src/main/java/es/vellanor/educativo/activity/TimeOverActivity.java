package es.vellanor.educativo.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import es.vellanor.educativo.R;
import es.vellanor.educativo.util.AudioUtil;

/**
 * Shown when the time runs out. The forward arrow closes it.
 */
public class TimeOverActivity extends AppCompatActivity {
  /** Creates the activity with a specific layout */
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_time_over);
    initViews();
  }

  /** Init views and their listeners */
  private void initViews() {
    ImageView ivAdelanteDescanso = findViewById(R.id.ivAdelanteDescanso);

    TextView tvTituloTiempoFinalizado = findViewById(R.id.tvTituloTiempoFinalizado);
    tvTituloTiempoFinalizado.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

    ivAdelanteDescanso.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Any audio still in progress is stopped before closing, so it does not carry on over
            // the next screen.
            AudioUtil.stopAudioWhenAudioInProgress();
            finish();
          }
        });
  }
}
