package com.mineto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mineto.stub.StubServer;
import com.mineto.ui.activity.MainActivity;
import com.mineto.ui.adapter.LoopViewPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: `mvn -B -q test -Dtest=StartApp` starts the stub server, launches MainActivity
 * against it, prints the texts of the home tab once it is filled and saves the screen as
 * target/home.png. Not named *Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void start() throws IOException {
        StubServer server = TestSupport.server();
        System.out.println("StubServer on port " + server.port());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView homeRv = activity.findViewById(R.id.homeRv);
        TestSupport.waitFor("the home tab", () -> homeRv.getAdapter().getItemCount() > 1
                && homeRv.getChildCount() > 1
                && ((GridView) homeRv.findViewById(R.id.typeGv)).getChildCount() > 0
                && ((ViewPager) homeRv.findViewById(R.id.viewPager)).getAdapter().getCount() > 0);
        // Lets Picasso's images arrive before the screen is drawn.
        TestSupport.settle();

        ViewPager banners = homeRv.findViewById(R.id.viewPager);
        System.out.println("Home tab: " + ((LoopViewPagerAdapter) banners.getAdapter()).getPagerCount() + " banners, "
                + homeRv.getAdapter().getItemCount() + " rows (header and recommended products)");
        print((View) homeRv.getParent());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
