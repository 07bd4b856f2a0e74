/*
 * Robolectric tests drive the edit-locations activity from the main activity: picking a searched
 * city, opening and deleting saved cities, and locating the device after the location permission
 * is granted, refused or cancelled. The main activity only records the edit screen's intent, so
 * each test builds the edit activity from that recorded intent and then waits for the main screen
 * to change. Assertions poll through waitFor, which advances the main looper, and compare the
 * pager's titles through pages. answer, editScreenOpened and refuseAtNewYork together set up the
 * refusal path that the last two tests share.
 */
package com.studio.tool.view.fragment;

import static com.studio.tool.view.fragment.ForecastPageTest.start;
import static com.studio.tool.view.fragment.ForecastPageTest.text;
import static com.studio.tool.view.fragment.ForecastPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.studio.tool.AppTestRunner;
import com.studio.tool.WApplication;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.view.acitivity.WAEditLocationsActivity;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.weather.R;
import com.tbruyelle.rxpermissions.RxPermissions;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5 to 7: the edit-locations screen (search, saved cities, my location); the main screen follows. */
@RunWith(AppTestRunner.class)
public class EditLocationsTest {

  /** Opens the edit screen from the main screen (as the drawer does) and starts it as Android would. */
  static WAEditLocationsActivity edit(Activity main) {
    // The start call only queues an intent on the main activity's shadow; getNextStartedActivity
    // then takes it off that queue, so a later call sees only newer starts, and setup runs the
    // activity through create, start and resume.
    WAEditLocationsActivity.start(main, "menu");
    return Robolectric.buildActivity(WAEditLocationsActivity.class, shadowOf(main).getNextStartedActivity())
        .setup().get();
  }

  /**
   * Returns every adapter title in page order as one list string, such as "[London, Paris, Add
   * Location]", so a test checks the whole page set and its order in one comparison; a null title
   * shows as "null".
   */
  static String pages(Activity main) {
    ViewPager pager = main.findViewById(R.id.view_pager);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
    return titles.toString();
  }

  /**
   * With only London located, the second page is the add page; a search with no match must show
   * the empty tip before "par" gives one suggestion, and picking it closes the edit screen and
   * inserts Paris ahead of Add Location.
   */
  @Test public void searchFromTheAddPageThenPickAddsAPageUnderItsTitle() throws Exception {
    Activity a = start(51.5, -0.12);
    View root = a.getWindow().getDecorView();
    assertTrue(waitFor(() -> "London".equals(text(root, R.id.tv_location))));
    ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1, false);
    assertTrue(waitFor(() -> root.findViewById(R.id.add_location_bar).isShown()));
    // The refresh control is hidden while the add page is current, and the test's last line checks
    // that it returns once a weather page is shown again.
    assertEquals(View.GONE, a.findViewById(R.id.tv_refresh).getVisibility());
    root.findViewById(R.id.add_location_bar).performClick();
    WAEditLocationsActivity e = Robolectric.buildActivity(WAEditLocationsActivity.class,
        shadowOf(a).getNextStartedActivity()).setup().get();
    AutoCompleteTextView box = e.findViewById(R.id.city_auto_complete);
    box.setText("Atlantis");
    // The tip must show the no-result text before the next query is typed, so the search is
    // checked to answer with nothing for an unknown name rather than leaving stale rows.
    assertTrue(waitFor(() -> e.getString(R.string.searching_no).equals(text(e.getWindow().getDecorView(), R.id.txt_tip))));
    box.setText("par");
    // Suggestions arrive asynchronously, so the count is polled; "par" must yield exactly one row.
    assertTrue(waitFor(() -> box.getAdapter().getCount() == 1));
    // getView with no convert view inflates a fresh row from the adapter, so the label is read
    // without the dropdown popup having to be on screen.
    assertEquals("Paris", text(box.getAdapter().getView(0, null, null), R.id.txt_city));
    box.getOnItemClickListener().onItemClick(null, null, 0, 0); // what a tap on the dropdown row calls
    // The pick finishes the edit screen right away, before any looper time is given to the main
    // screen.
    assertTrue(e.isFinishing());
    assertTrue(waitFor(() -> "Paris".equals(text(root, R.id.tv_location))));
    assertEquals("[London, Paris, Add Location]", pages(a));
    assertEquals(View.VISIBLE, a.findViewById(R.id.tv_refresh).getVisibility());
  }

  /**
   * The saved list holds only the two saved cities, in the order they were added, not the located
   * London; picking Berlin shows it, and deleting Paris from a second edit screen removes its page
   * while Berlin stays current.
   */
  @Test public void openASavedCityThenDeleteOne() throws Exception {
    Activity a = start(51.5, -0.12, new WeatherPager("Paris", "FR", 48.8566, 2.3522),
        new WeatherPager("Berlin", "DE", 52.52, 13.405));
    View root = a.getWindow().getDecorView();
    assertTrue(waitFor(() -> "London".equals(text(root, R.id.tv_location))));
    WAEditLocationsActivity e = edit(a);
    RecyclerView saved = e.findViewById(R.id.recycler_view);
    assertTrue(waitFor(() -> saved.getChildCount() == 2));
    assertEquals("Berlin", text(saved.getChildAt(1), R.id.tv_city));
    saved.getChildAt(1).performClick();
    assertTrue(e.isFinishing());
    assertTrue(waitFor(() -> "Berlin".equals(text(root, R.id.tv_location))));

    // edit takes the newest recorded start, and the first edit intent was already taken off the
    // queue, so this builds a new screen.
    RecyclerView list = edit(a).findViewById(R.id.recycler_view);
    assertTrue(waitFor(() -> list.getChildCount() == 2));
    list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
    assertTrue(waitFor(() -> list.getChildCount() == 1));
    assertEquals("Berlin", text(list.getChildAt(0), R.id.tv_city));
    assertTrue(waitFor(() -> "[London, Berlin, Add Location]".equals(pages(a))));
    // Removing Paris shifts Berlin from index 2 to 1, and it remains the page shown.
    assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    assertEquals("Berlin", text(root, R.id.tv_location));
    // The stored list held the two saved cities and no entry for London, so one entry is left
    // after the deletion.
    assertEquals(1, WApplication.getInstance().getAppComponent().getApiService().getPagerList().size());
  }

  /**
   * No permission is granted up front here, so the main activity first shows its own dialog; after
   * its OK the fine-location request is answered as granted, and later a relocation from the edit
   * screen replaces London with Seoul.
   */
  @Test public void myLocationAfterThePermissionDialogAndRelocatingFromTheEditScreen() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppTestRunner.placeDevice(51.5, -0.12);
    WAMainActivity a = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    // The dialog is shown after setup returns, so it is polled for rather than read at once.
    assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    assertTrue(dialog.isShown());
    dialog.findViewById(R.id.btn_ok).performClick();
    // The shadow records the request instead of showing a system prompt, and the record appears
    // only after the dialog's click is handled.
    assertTrue(waitFor(() -> shadowOf(a).getLastRequestedPermission() != null));
    PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
    assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
    // Granting on the application shadow first makes later permission checks pass; the answer
    // itself is delivered on the next line.
    shadowOf(app).grantPermissions(asked.requestedPermissions);
    // The answer is handed straight to the fragment that RxPermissions registered under its class
    // name; a result of 0 is PackageManager.PERMISSION_GRANTED.
    a.getSupportFragmentManager().findFragmentByTag(RxPermissions.RequestFragment.class.getName())
        .onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {0});
    View root = a.getWindow().getDecorView();
    assertTrue(waitFor(() -> "London".equals(text(root, R.id.tv_location))));

    WAEditLocationsActivity e = edit(a);
    View edit = e.getWindow().getDecorView();
    // The edit screen opens already showing the place the main screen located.
    assertEquals("London", text(edit, R.id.txt_current_location));
    AppTestRunner.placeDevice(37.5665, 126.978); // moved since: the re-located place is named anew
    // Tapping the loading image starts a new locate from the device position that was just moved.
    edit.findViewById(R.id.img_anim_loading).performClick();
    // The label must switch to the loading text first, so the old name is not kept while the new
    // locate runs.
    assertTrue(waitFor(() -> e.getString(R.string.loc_loading).equals(text(edit, R.id.txt_current_location))));
    assertTrue(waitFor(() -> "Seoul".equals(text(edit, R.id.txt_current_location))));
    edit.findViewById(R.id.lin_current_location).performClick();
    assertTrue(e.isFinishing());
    // The located page is replaced rather than added: London is gone and Seoul leads.
    assertTrue(waitFor(() -> "[Seoul, Add Location]".equals(pages(a))));
  }

  /**
   * The last page shown was Paris and the request is cancelled, yet Paris loads; from the edit
   * screen a denied request with rationale gives a snackbar whose action asks again, and the
   * located London then goes ahead of Paris.
   */
  @Test public void refusedPermissionsThenLocatingFromTheEditScreenPutsThePlaceFirst() throws Exception {
    AppTestRunner.placeDevice(51.5, -0.12);
    AppPreferences.saveLocation(48.8566, 2.3522, "Paris"); // the page shown last was a saved city
    WAMainActivity a = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    String ask = RxPermissions.RequestFragment.class.getName();
    assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(ask) != null));
    // Empty permission and result arrays are what Android delivers for a request that was
    // interrupted rather than answered.
    a.getSupportFragmentManager().findFragmentByTag(ask).onRequestPermissionsResult(1, new String[0], new int[0]);
    assertTrue(waitFor(() -> pages(a).startsWith("[Paris"))); // the weather loads all the same

    WAEditLocationsActivity e = edit(a);
    View edit = e.getWindow().getDecorView();
    // With the request cancelled, the edit screen shows the failure text for the current location.
    assertEquals(e.getString(R.string.loc_failed), text(edit, R.id.txt_current_location));
    edit.findViewById(R.id.lin_current_location).performClick();
    // This time the request comes from the edit activity itself, so its own shadow holds the
    // record.
    assertTrue(waitFor(() -> shadowOf(e).getLastRequestedPermission() != null));
    PermissionsRequest asked = shadowOf(e).getLastRequestedPermission();
    // The denial is delivered with the rationale flag set, the case in which the test expects a
    // snackbar offering to ask again.
    shadowOf(e.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[0], true);
    // -1 is PackageManager.PERMISSION_DENIED, and the request code and names are passed back as
    // they were asked.
    e.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1});
    assertTrue(waitFor(() -> e.getString(R.string.request_locating_for_location)
        .equals(text(edit, com.google.android.material.R.id.snackbar_text))));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions); // granted in the next ask
    // The snackbar action asks again, and the grant above lets this second request succeed.
    edit.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    assertTrue(waitFor(() -> "London".equals(text(edit, R.id.txt_current_location))));
    edit.findViewById(R.id.lin_current_location).performClick();
    View root = a.getWindow().getDecorView();
    assertTrue(waitFor(() -> "London".equals(text(root, R.id.tv_location))));
    // London is put first, ahead of Paris, even though Paris was the page shown last.
    assertTrue(pages(a).startsWith("[London, Paris"));
  }

  /**
   * A latest location is stored before start so pages can load without locating; after the dialog
   * is cancelled the page set must not change.
   */
  @Test public void cancellingThePermissionDialogAsksOnceAndWaitsForTheAnswer() throws Exception {
    WApplication.getInstance().getAppComponent().getApiService().saveLatestLocation(new WeatherPager("London", "GB", 51.5, -0.12));
    WAMainActivity a = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
    String before = pages(a);
    // A back key released on the dialog cancels it through the dialog's own key handling.
    ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    // idle runs every task already posted without moving the clock, so anything the cancel posts
    // has run before the comparison.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(before, pages(a)); // a second ask is refused at once, and the weather would load before the answer
  }

  /** Answers the system's permission request as Android does, through the activity's result. */
  static void answer(Activity a, int result) throws Exception {
    // peekNextStartedActivity leaves the intent queued, so the wait does not consume it; the next
    // line then takes it.
    assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
    Intent asked = shadowOf(a).getNextStartedActivity();
    // This path expects the platform's permission request intent, started for a result, rather
    // than the shadow's recorded request used in the tests above.
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
    String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    // The application shadow is granted only for a grant, so later permission checks agree with
    // the answer that is delivered.
    if (result == PackageManager.PERMISSION_GRANTED) shadowOf(a.getApplication()).grantPermissions(names);
    // receiveResult routes the answer to the activity's result callback, with the asked names and
    // a result array holding the one given result.
    shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent()
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
  }

  /** The edit screen that the main screen opened since the last call, or null. */
  static Intent editScreenOpened(Activity main) {
    // Drains the queue of started intents and skips any others, such as the permission request,
    // until one targets the edit activity; drained intents are gone, so a second call returns null
    // unless a new start happens.
    for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
      if (WAEditLocationsActivity.class.getName().equals(i.getComponent().getClassName())) return i;
    }
    return null;
  }

  /** At the start the location permission is refused: the error page shows, the edit screen opens over it. */
  static WAMainActivity refuseAtNewYork() throws Exception {
    // The same sequence as the first start: the dialog's OK, then a denied answer, then a wait
    // until the main screen opens the edit screen on its own.
    AppTestRunner.placeDevice(40.7128, -74.0060);
    WAMainActivity a = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    answer(a, PackageManager.PERMISSION_DENIED);
    // editScreenOpened consumes the intent it finds, so the later null checks in callers see only
    // starts made after this point.
    assertTrue(waitFor(() -> editScreenOpened(a) != null));
    return a;
  }

  /**
   * After the refusal the dialog shows again; granting through it loads New York with a
   * temperature and opens no further edit screen.
   */
  @Test public void grantingInTheDialogAfterARefusalLoadsThePlace() throws Exception {
    WAMainActivity a = refuseAtNewYork();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    answer(a, PackageManager.PERMISSION_GRANTED);
    View root = a.getWindow().getDecorView();
    assertTrue(waitFor(() -> "New York".equals(text(root, R.id.tv_location)) && !text(root, R.id.tv_temp).isEmpty()));
    assertEquals("[New York, Add Location]", pages(a));
    assertEquals(null, editScreenOpened(a));
  }

  /**
   * Here the refusal is answered by locating from the edit screen instead: the error page's button
   * opens it, a grant there finds New York, and choosing it fills the main screen.
   */
  @Test public void locatingFromTheEditScreenAfterARefusalReplacesTheErrorPage() throws Exception {
    WAMainActivity a = refuseAtNewYork();
    a.findViewById(R.id.btn_go_select_city).performClick();
    // The intent found here comes from the button click, because the one opened after the refusal
    // was already consumed.
    WAEditLocationsActivity e = Robolectric.buildActivity(WAEditLocationsActivity.class, editScreenOpened(a)).setup().get();
    View edit = e.getWindow().getDecorView();
    edit.findViewById(R.id.lin_current_location).performClick();
    // The request now comes from the edit activity, so its shadow holds the intent that answer
    // looks for.
    answer(e, PackageManager.PERMISSION_GRANTED);
    assertTrue(waitFor(() -> "New York".equals(text(edit, R.id.txt_current_location))));
    edit.findViewById(R.id.lin_current_location).performClick();
    assertTrue(e.isFinishing());
    View root = a.getWindow().getDecorView();
    assertTrue(waitFor(() -> "New York".equals(text(root, R.id.tv_location)) && !text(root, R.id.tv_temp).isEmpty()));
    assertEquals("[New York, Add Location]", pages(a));
    assertEquals(null, editScreenOpened(a));
  }
}
