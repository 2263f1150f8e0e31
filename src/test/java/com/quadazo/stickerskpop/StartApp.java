package com.quadazo.stickerskpop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadazo.stickerskpop.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start (the README's start command, not a test of the suite): the content server
 * stand-in comes up, MainActivity is launched in Robolectric, and after the fetch each page is
 * chosen on the bottom bar, printed and saved as target/page-N.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws IOException {
        MainActivity activity = launch();
        BottomNavigationView bottomBar = activity.findViewById(R.id.bottomButtonNav);
        View screen = activity.getWindow().getDecorView();
        for (int page = 0; page < 3; page++) {
            bottomBar.setSelectedItemId(bottomBar.getMenu().getItem(page).getItemId());
            idle(2500);
            StringBuilder shown = new StringBuilder("\n== Page " + (page + 1) + ": " + bottomBar.getMenu().getItem(page).getTitle() + "\n");
            for (String text : texts(screen)) {
                shown.append("  ").append(text).append('\n');
            }
            RecyclerView images = activity.findViewById(R.id.imageRecyclerView);
            if (page == 1 && images != null && images.getAdapter() != null) {
                shown.append("  image cards: ").append(images.getAdapter().getItemCount()).append('\n');
            }
            System.out.println(shown);
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/page-" + (page + 1) + ".png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
