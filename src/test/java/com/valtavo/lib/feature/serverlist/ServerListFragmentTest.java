package com.valtavo.lib.feature.serverlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.util.PingUtils;

import io.reactivex.Flowable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ServerListFragmentTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * The same default preferences that Preferences and SettingPreferences read, so writes here
     * set the selection and grouping before launch.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /** Runs the main looper until done, while loads and pings finish on other threads. */
    static void settle(BooleanSupplier done) {
        // At most 1500 rounds of 10 ms, about 15 seconds, before the timeout; the condition is
        // checked before each sleep, so a ready state costs no wait.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs main-thread work posted by background loads and pings, which the paused
            // Robolectric looper otherwise holds back.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition that became true in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts NavigationActivity as Android does and waits for the servers to load. */
    static ActivityController<NavigationActivity> launch() {
        // setup runs create, start and resume, so the list fragment is attached and its first load
        // has begun.
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        // A gone progress bar marks the end of the first load.
        settle(() -> controller.get().progressBar.getVisibility() == View.GONE);
        return controller;
    }

    static ServerListFragment listFragment(NavigationActivity activity) {
        // The fragment now in the container; the cast fails once the dashboard has replaced the
        // list.
        return (ServerListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The texts that a row shows, joined. */
    static String texts(View view) {
        // Hidden views such as a gone lockedText add nothing, so an unlocked row has no "Locked"
        // in its text.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().length() == 0 ? "" : ((TextView) view).getText() + " ";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static List<String> rows(ServerListFragment fragment) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so this is the rows laid out, not the adapter's full
        // count.
        for (int i = 0; i < fragment.serverRecycler.getChildCount(); i++) {
            rows.add(texts(fragment.serverRecycler.getChildAt(i)).trim());
        }
        return rows;
    }

    private static View row(ServerListFragment fragment, String ip) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < fragment.serverRecycler.getChildCount(); i++) {
            View row = fragment.serverRecycler.getChildAt(i);
            if (texts(row).contains(ip)) return row;
        }
        throw new AssertionError("no row " + ip);
    }

    private void payingUser() {
        // Account type 1 is not 0, so it counts as PRO; only launches after this call use it.
        app.repository = new Repository(app) {
            @Override
            public int getAccountType() {
                return 1;
            }
        };
    }

    @Test
    public void launchListsServersAndFreeServerOpensDashboard() {
        NavigationActivity activity = launch().get();
        ServerListFragment fragment = listFragment(activity);
        assertEquals("Servers", activity.titleView.getText().toString());
        // Ungrouped rows show country, IP and status; no ping has been measured yet, so there is
        // no ms text.
        assertEquals(List.of("Finland 127.0.0.1:47001 FREE ★", "Finland 127.0.0.2:47002 PRO ★",
                "Germany 127.0.0.3:47003 FREE ★", "Germany 127.0.0.4:47004 PRO ★", "Japan 127.0.0.5:47005 FREE ★"), rows(fragment));
        // One tag per distinct service across the servers, with no duplicates.
        assertEquals(4, fragment.filterAdapter.items.size());
        assertTrue(fragment.filterAdapter.items.containsAll(List.of("Netflix", "Torrent", "Streaming", "Gaming")));

        row(fragment, "127.0.0.3:47003").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DashboardFragment dashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals("127.0.0.3:47003", ((TextView) dashboard.getView().findViewById(R.id.serverIpText)).getText().toString());
        assertEquals("Dashboard", activity.titleView.getText().toString());
        assertTrue(activity.dashboardTab.isSelected());
        assertEquals("127.0.0.3:47003", App.selectedServer.getIp());

        // Back returns to the list because replaceFragment put the dashboard on the back stack;
        // the new list then loads its five rows again.
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle(() -> rows(listFragment(activity)).size() == 5);
    }

    @Test
    public void rowsMarkTheSelectedServerAndKeepFavourites() {
        // Only the IP is stored, which is all ServerListAdapter compares to mark a row.
        preferences.edit().putString("key_selected_server", "{\"ip\":\"127.0.0.3:47003\"}").commit();
        ServerListFragment fragment = listFragment(launch().get());
        View selected = row(fragment, "127.0.0.3:47003");
        assertTrue(selected.isActivated());
        // row has idled the looper, so the posted focus step has run and focused the card view.
        assertTrue(selected.findViewById(R.id.serverCardView).isFocused());
        assertFalse(row(fragment, "127.0.0.1:47001").isActivated());

        row(fragment, "127.0.0.1:47001").findViewById(R.id.favoriteBtn).performClick();
        assertTrue(row(fragment, "127.0.0.1:47001").findViewById(R.id.favoriteBtn).isSelected());
        assertFalse(row(fragment, "127.0.0.2:47002").findViewById(R.id.favoriteBtn).isSelected());

        // A second launch reads the favourite back, so the mark survives a new activity.
        ServerListFragment restarted = listFragment(launch().get());
        assertTrue(row(restarted, "127.0.0.1:47001").findViewById(R.id.favoriteBtn).isSelected());
    }

    @Test
    public void groupedListHasCountryHeadersAndLocksProRowsUnlessPremium() {
        preferences.edit().putBoolean("key_group_by_coutry", true)
                .putString("key_selected_server", "{\"ip\":\"127.0.0.5:47005\"}").commit();
        ServerListFragment fragment = listFragment(launch().get());
        assertTrue(fragment.serverRecycler.getAdapter() instanceof ServerListAdapter2);
        assertEquals(List.of("Finland", "127.0.0.1:47001 FREE", "127.0.0.2:47002 PRO Locked",
                "Germany", "127.0.0.3:47003 FREE", "127.0.0.4:47004 PRO Locked", "Japan", "127.0.0.5:47005 FREE"),
                rows(fragment).stream().map(row -> row.replaceAll("^(Finland|Germany|Japan) (?=1)| ★", "")).toList());
        assertTrue(row(fragment, "127.0.0.5:47005").findViewById(R.id.serverCardView).isFocused());

        payingUser();
        ServerListFragment premium = listFragment(launch().get());
        assertFalse(texts(row(premium, "127.0.0.2:47002")).contains("Locked"));
    }

    @Test
    public void typeFilterShowsAllProOrFree() {
        ServerListFragment fragment = listFragment(launch().get());
        fragment.filterGroup.check(R.id.typePro);
        // Rows are read with no settle, so the PRO and FREE filters apply without waiting on other
        // threads.
        assertEquals(List.of("Finland 127.0.0.2:47002 PRO ★", "Germany 127.0.0.4:47004 PRO ★"), rows(fragment));
        fragment.filterGroup.check(R.id.typeFree);
        assertEquals(3, rows(fragment).stream().filter(row -> row.contains("FREE")).count());
        assertEquals(3, rows(fragment).size());
        fragment.filterGroup.check(R.id.typeAll);
        assertEquals(5, rows(fragment).size());
    }

    @Test
    public void fastPingsEveryServerAndKeepsTheFasterOnes() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 47001), 0);
        server.createContext("/", exchange -> {
            // Status 204 with length -1 sends headers and no body; PingHelper counts any HTTP
            // answer as a ping.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            NavigationActivity activity = launch().get();
            ServerListFragment fragment = listFragment(activity);
            fragment.filterGroup.check(R.id.typeFast);
            // Progress shows as soon as FAST is chosen, before any result arrives.
            assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
            settle(() -> activity.progressBar.getVisibility() == View.GONE);
            List<String> rows = rows(fragment);
            assertEquals(1, rows.size());
            assertTrue(rows.get(0), rows.get(0).matches("Finland 127\\.0\\.0\\.1:47001 \\d+ ms FREE ★"));
            // Index 1 has no listener on its port; its failed ping is expected to be stored as
            // 999, which getSignal turns into 0, so the server is not faster.
            Server closed = ((ServerListPresenterImpl) fragment.presenter).servers.get(1);
            assertEquals(999f, closed.getPing(), 0f);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void searchKeepsMatchingServicesCountsThemAndClears() {
        ServerListFragment fragment = listFragment(launch().get());
        fragment.filterAdapter.searchField.setText("Netflix");
        assertEquals(List.of("Finland 127.0.0.1:47001 FREE ★", "Germany 127.0.0.4:47004 PRO ★"), rows(fragment));
        // Two of the five servers list Netflix among their services.
        assertEquals("Search results: 2", fragment.countText.getText().toString());
        assertEquals(View.VISIBLE, fragment.clearFilterView.getVisibility());

        for (int i = 1; i < fragment.filterRecycler.getChildCount(); i++) {
            View tag = fragment.filterRecycler.getChildAt(i);
            // Child 0 is the search field, so the loop starts at the first tag.
            if (texts(tag).trim().equals("Gaming")) tag.performClick();
        }
        assertEquals("Gaming", fragment.filterAdapter.searchField.getText().toString());
        assertEquals(2, rows(fragment).size());

        fragment.filterAdapter.searchField.setText("Nothing");
        assertTrue(rows(fragment).isEmpty());
        // With no match the empty image shows and the clear button hides, though the field holds
        // text.
        assertEquals(View.VISIBLE, fragment.emptyImage.getVisibility());
        assertEquals(View.GONE, fragment.clearFilterView.getVisibility());

        fragment.filterAdapter.searchField.setText("Torrent");
        // Clearing empties the field, which reaches onSearchCleared and brings back all five rows.
        fragment.clearFilterView.performClick();
        assertEquals("", fragment.filterAdapter.searchField.getText().toString());
        assertEquals(5, rows(fragment).size());
        assertEquals(View.GONE, fragment.emptyImage.getVisibility());
        assertEquals(View.GONE, fragment.clearFilterView.getVisibility());
    }

    @Test
    public void refreshLoadsTheServersAgainWithProgress() {
        NavigationActivity activity = launch().get();
        ServerListFragment fragment = listFragment(activity);
        ((ServerListPresenterImpl) fragment.presenter).servers = new ArrayList();
        ((ServerListPresenterImpl) fragment.presenter).refreshList(false);
        assertTrue(rows(fragment).isEmpty());

        fragment.refreshButton.performClick();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        settle(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(5, rows(fragment).size());
    }

    @Test
    public void failedLoadShowsError() {
        app.repository = new Repository(app) {
            @Override
            public Flowable getServers(boolean forceUpdate) {
                return Flowable.error(new IOException("offline"));
            }
        };
        launch();
        // launch has returned, so the progress bar is hidden after a failed load too.
        assertEquals(app.getString(R.string.failed_load_servers), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectWhileConnectedOrProServerOpensNoDashboard() {
        NavigationActivity activity = launch().get();
        ServerListFragment fragment = listFragment(activity);
        // Static state, so it is reset in finally for the rest of this test and any later one.
        App.isConnected = true;
        try {
            row(fragment, "127.0.0.1:47001").performClick();
        } finally {
            App.isConnected = false;
        }
        assertEquals("Disconnect before select", ShadowToast.getTextOfLatestToast());
        row(fragment, "127.0.0.2:47002").performClick();
        assertEquals("Finland (127.0.0.2:47002) needs PRO", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Neither click replaced the list fragment.
        assertEquals(fragment, listFragment(activity));

        payingUser();
        NavigationActivity premium = launch().get();
        row(listFragment(premium), "127.0.0.2:47002").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(premium.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof DashboardFragment);
    }

    @Test
    public void leavingTheScreenHidesKeyboardAndDropsTheView() {
        ActivityController<NavigationActivity> controller = launch();
        NavigationActivity activity = controller.get();
        ServerListFragment fragment = listFragment(activity);
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the search field so that pausing has something to hide.
        keyboard.showSoftInput(fragment.filterAdapter.searchField, 0);
        controller.pause();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertTrue(activity.serverListHidden);
        controller.resume();
        assertFalse(activity.serverListHidden);

        // The free server opens the dashboard, after which the presenter is expected to be
        // detached.
        row(fragment, "127.0.0.1:47001").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ServerListPresenterImpl presenter = (ServerListPresenterImpl) fragment.presenter;
        assertFalse(presenter.isViewAttached());
        // An event that arrives after the view is detached must leave the loaded servers
        // unchanged.
        new PresenterEventConsumer(presenter, 1).accept(new ArrayList<>());
        assertEquals(5, presenter.servers.size());
    }

    @Test
    public void signalFollowsPing() {
        // Bounds are strict: 100 and 300 already fall into the lower level, and 999 gives 0.
        assertEquals(3, PingUtils.getSignal(99));
        assertEquals(2, PingUtils.getSignal(100));
        assertEquals(2, PingUtils.getSignal(299));
        assertEquals(1, PingUtils.getSignal(300));
        assertEquals(1, PingUtils.getSignal(998));
        assertEquals(0, PingUtils.getSignal(999));
    }
}
