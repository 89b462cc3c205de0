/*
 * Starts the app from its splash activity. With location permission granted, the splash creates
 * the notification channel, opens the tabbed main screen and finishes at once. Without the
 * permission it asks first, and opens the main screen once the answer arrives. The tabbed screen
 * is then built from the splash's intent to check its three tabs.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.R;

public class ActivitySplashTest extends AppTestBase {

    @Test
    public void opensMainScreenWithThreeTabsAndCreatesChannel() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Finishing right after setup, together with the null request, shows nothing was asked
        // before moving on.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is looked up by its id; its name and default importance are what the splash
        // registered.
        NotificationChannel channel = manager.getNotificationChannel("br.com.prinevex.channel");
        assertEquals("Prinevex", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());

        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityTabs.class.getName(), intent.getComponent().getClassName());
        ActivityTabs tabs = Robolectric.buildActivity(ActivityTabs.class, intent).setup().get();
        // Idling lets the tabs be added before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabLayout = tabs.findViewById(R.id.tabLayoutTabs);
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("Mapa", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Destinos", tabLayout.getTabAt(1).getText().toString());
        assertEquals("Avisos", tabLayout.getTabAt(2).getText().toString());
        assertTrue(tabLayout.getTabAt(0).isSelected());
        // The map tab starts selected, with the park button on screen.
        assertTrue(tabs.findViewById(R.id.buttonEstacionar).isShown());
    }

    /** Without the permission the splash asks for it; refused, the main screen still opens, with a warning. */
    @Test
    public void asksLocationPermissionAndOpensMainScreenEvenIfRefused() {
        // Denying fine location is what makes the splash ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // While the request is open the splash stays on screen.
        assertFalse(splash.isFinishing());

        // The refusal is delivered with the request's own code, so the splash's result handler
        // takes it.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(splash.getString(R.string.erro_permissao_gps), ShadowToast.getTextOfLatestToast());
        // Refused, the splash still finishes and starts the main screen after showing the GPS
        // toast.
        assertTrue(splash.isFinishing());
        assertEquals(ActivityTabs.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
