/*
 * Static helpers that fit an activity's content view to the system bars and keep shared display
 * state current. The applyEdgeToEdge methods install insets listeners on the first child of
 * android.R.id.content. Each dispatch pads that view, shows or hides the status bar, and posts a
 * task that publishes a DisplaySizeState to the activity's MainViewModel, which runObserver and
 * runObserverDirect pass on to callers. The static flags are read on every dispatch, so after
 * changing them requestApplyInsets re-runs the listeners. The remaining methods set bar
 * visibility, the full-screen flag and bar colours, with colours optionally sampled from a
 * rendered view.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;
import java.util.List;

public class ActivityUtils {
  private static final String TAG = "ActivityUtils";

  /**
   * Read by the login and main insets listeners: while true, the login listener pads and
   * publishes, and the main listener returns the insets untouched.
   */
  public static boolean IS_LOGIN_VIEW = false;
  /**
   * While true, the main listener treats the screen as portrait even when the device is rotated;
   * starts out true.
   */
  public static boolean IS_INTRO_VIEW = true;
  /**
   * Written only by the fold-state listener registered in applyFoldableStateObserver.
   */
  public static boolean IS_FOLDABLE = false;
  /**
   * Created once and kept for the process; later calls reuse it, still holding the first
   * activity's weak reference, but re-register the listener and start observing with the new
   * activity.
   */
  private static FoldableStateObserver foldableObserver;

  /**
   * Pads the content root on every insets dispatch: left, right and bottom always take the
   * system-bar insets, while the top inset is kept only in portrait and never when fullMode is
   * set. For example, with fullMode false and a portrait top inset of 80, top padding is 80; once
   * rotated it becomes 0 and the status bar is hidden.
   */
  public static void applyEdgeToEdgeOtherAcitivty(@NonNull final AppCompatActivity activity, boolean fullMode) {
    if (activity == null || activity.getWindow() == null) {
      Log.w(TAG, "=== applyEdgeToEdgeOtherAcitivty: Activity, Window, or RootView is null.");
      return;
    }

    final ViewGroup rootView = activity.findViewById(android.R.id.content);
    if (rootView == null || rootView.getChildCount() <= 0) {
      return;
    }

    // The listener, padding and posted task all target this content child, not
    // android.R.id.content itself; with no child nothing is installed.
    final View activityRootView = rootView.getChildAt(0);
    if (activityRootView == null) {
      return;
    }

    ViewCompat.setOnApplyWindowInsetsListener(activityRootView, (v, insets) -> {
      Insets systemInsets = insets.getInsets(
          WindowInsetsCompat.Type.systemBars()
      );

      // Multi-window counts as portrait here, see isLandscape.
      boolean isLandscape = isLandscape(activity);

      if (fullMode) {
        v.setPadding(systemInsets.left, 0, systemInsets.right, systemInsets.bottom);
      } else {
        v.setPadding(systemInsets.left, !isLandscape ? systemInsets.top : 0, systemInsets.right, systemInsets.bottom);
      }
      // 세로
      changeStatusBarVisible(activity, !isLandscape);
      // Posted so the view-model update runs after the current insets dispatch has returned, not
      // inside the listener.
      activityRootView.post(new ViewModelUpdateTask(activity, systemInsets, isLandscape));
      // Returned unconsumed so child views still receive the same insets.
      return insets;
    });
  }

  /**
   * Installs a listener that does work only while IS_LOGIN_VIEW is true; it then pads all four
   * sides, shows the status bar and posts a PortraitUpdateTask, so the login screen is laid out as
   * portrait whatever the rotation.
   */
  public static void applyEdgeToEdgeToLoginActivity(@NonNull final AppCompatActivity activity) {
    if (activity == null || activity.getWindow() == null) {
      Log.w(TAG, "=== applyEdgeToEdgeToLoginActivity: Activity, Window, or RootView is null.");
      return;
    }

    final ViewGroup rootView = activity.findViewById(android.R.id.content);
    if (rootView == null || rootView.getChildCount() <= 0) {
      return;
    }

    final View activityRootView = rootView.getChildAt(0);
    if (activityRootView == null) {
      return;
    }

    // DISPATCH_MODE_STOP keeps insets animations from being dispatched to this view's children;
    // onProgress passes the insets through unchanged.
    ViewCompat.setWindowInsetsAnimationCallback(activityRootView,
        new WindowInsetsAnimationCompat.Callback(
            WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
          @NonNull
          @Override
          public WindowInsetsCompat onProgress(
              @NonNull WindowInsetsCompat insets,
              @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
            return insets;
          }
        });

    ViewCompat.setOnApplyWindowInsetsListener(activityRootView, (v, insets) -> {
      if (IS_LOGIN_VIEW) {
        Insets systemInsets = insets.getInsets(
            WindowInsetsCompat.Type.systemBars()
        );
        v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);

        // 세로
        changeStatusBarVisible(activity, true);
        activityRootView.post(new PortraitUpdateTask(activity, systemInsets));
      }
      return insets;
    });
  }

  /**
   * Main-screen variant: it is skipped while IS_LOGIN_VIEW is true, and treats the screen as
   * landscape only when disallowLandscape is false, IS_INTRO_VIEW is false and isLandscape agrees.
   * For example, a rotated device with IS_INTRO_VIEW still true keeps top padding and the status
   * bar, and LandscapeUpdateTask receives landscape false.
   */
  public static void applyEdgeToEdgeToMainActivity(boolean disallowLandscape, @NonNull final AppCompatActivity activity) {
    if (activity == null || activity.getWindow() == null) {
      Log.w(TAG, "=== applyEdgeToEdgeToMainActivity: Activity, Window, or RootView is null.");
      return;
    }

    final ViewGroup rootView = activity.findViewById(android.R.id.content);
    if (rootView == null || rootView.getChildCount() <= 0) {
      return;
    }

    final View childAt = rootView.getChildAt(0);
    if (childAt == null) {
      return;
    }

    ViewCompat.setWindowInsetsAnimationCallback(childAt,
        new WindowInsetsAnimationCompat.Callback(
            WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
          @NonNull
          @Override
          public WindowInsetsCompat onProgress(
              @NonNull WindowInsetsCompat insets,
              @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
            return insets;
          }
        });

    ViewCompat.setOnApplyWindowInsetsListener(childAt, (v, insets) -> {
      if (IS_LOGIN_VIEW) {
        return insets;
      }
      Insets systemInsets = insets.getInsets(
          WindowInsetsCompat.Type.systemBars()
      );
      boolean isLandscape = !disallowLandscape && !IS_INTRO_VIEW && isLandscape(activity);
      v.setPadding(systemInsets.left, !isLandscape ? systemInsets.top : 0, systemInsets.right, systemInsets.bottom);
      // 세로
      changeStatusBarVisible(activity, !isLandscape);
      // The task checks whether sizes or orientation changed before publishing anything to the
      // view model.
      childAt.post(new LandscapeUpdateTask(disallowLandscape, activity, systemInsets, isLandscape));
      return insets;
    });
  }

  /**
   * The listener only copies isFoldable into IS_FOLDABLE; the posture argument is ignored.
   */
  public static void applyFoldableStateObserver(@NonNull AppCompatActivity activity) {
    if (foldableObserver == null) {
      foldableObserver = new FoldableStateObserver(new WeakReference<>(activity));
    }

    foldableObserver.setOnStateChangedListener(new FoldableStateObserver.FoldStateListener() {
      @Override
      public void onStateChanged(boolean isFoldable, FoldableDeviceInfo.FoldPosture posture) {
        IS_FOLDABLE = isFoldable;
      }
    });

    foldableObserver.startObserving(activity);
  }

  /**
   * Sets FLAG_FULLSCREEN when isLandscape reports landscape and clears it otherwise, so
   * multi-window mode always clears it.
   */
  public static void changeFullScreenMode(Activity activity) {
    if (activity == null) {
      return;
    }
    if (isLandscape(activity)) {
      if (activity.getWindow() != null) {
        activity.getWindow()
            .setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    } else {
      if (activity.getWindow() != null) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    }
  }

  /**
   * Builds a controller on the content child and shows or hides the navigation bars, setting the
   * transient-by-swipe behaviour on each call. Returns silently when the activity, window or
   * content child is missing.
   */
  public static void changeNavigationBarVisible(Activity activity, boolean visibility) {
    if (activity == null) {
      return;
    }
    Window currentWindow = activity.getWindow();
    if (currentWindow == null) {
      return;
    }
    ViewGroup decorView = activity.findViewById(android.R.id.content);
    if (decorView != null) {
      final View childAt = decorView.getChildCount() > 0 ? decorView.getChildAt(0) : null;
      if (childAt == null) {
        return;
      }
      WindowInsetsControllerCompat windowInsetsController =
          new WindowInsetsControllerCompat(currentWindow, childAt);
      // 사용자가 시스템 바와 상호작용한 후 시스템 바가 다시 숨겨집니다.
      windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
      // 모드 설정
      if (visibility) {
        windowInsetsController.show(WindowInsetsCompat.Type.navigationBars());
      } else {
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
      }
    }
  }

  /**
   * Same steps as changeNavigationBarVisible, applied to the status bars; the insets listeners
   * call it with false in landscape.
   */
  public static void changeStatusBarVisible(Activity activity, boolean visibility) {
    if (activity == null) {
      return;
    }
    Window currentWindow = activity.getWindow();
    if (currentWindow == null) {
      return;
    }
    ViewGroup decorView = activity.findViewById(android.R.id.content);
    if (decorView != null) {
      final View childAt = decorView.getChildCount() > 0 ? decorView.getChildAt(0) : null;
      if (childAt == null) {
        return;
      }
      WindowInsetsControllerCompat windowInsetsController =
          new WindowInsetsControllerCompat(currentWindow, childAt);
      // 사용자가 시스템 바와 상호작용한 후 시스템 바가 다시 숨겨집니다.
      windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
      // 모드 설정
      if (visibility) {
        windowInsetsController.show(WindowInsetsCompat.Type.statusBars());
      } else {
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
      }
    }
  }

  @NonNull
  public static MainViewModel getViewModel(@NonNull AppCompatActivity activity) {
    return new ViewModelProvider(activity).get(MainViewModel.class);
  }

  /**
   * Orientation is read from the application context's configuration; multi-window mode on API 24
   * and up always reports false, and so does a null activity or application context.
   */
  public static boolean isLandscape(@NonNull Activity activity) {
    if (activity == null || activity.getApplicationContext() == null) {
      return false;
    }
    boolean isMultiWindowMode = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      isMultiWindowMode = activity.isInMultiWindowMode();
    }

    boolean isLandscape = activity.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

    if (isMultiWindowMode) {
      return false;
    } else {
      return isLandscape;
    }
  }

  /**
   * Reports a tablet when the screen layout size is LARGE or above, or smallestScreenWidthDp is at
   * least 600; for example a smallest width of 411dp with a NORMAL layout gives false. Any
   * exception, such as one from a null context, yields false.
   */
  public static boolean isTablet(Context context) {
    try {
      Configuration cfg = context.getResources().getConfiguration();
      int layoutSize   = cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
      boolean byLayout = layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;

      boolean byDp     = cfg.smallestScreenWidthDp >= 600;
      return byLayout || byDp;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Recomputes display sizes from the insets currently attached to the content child; does nothing
   * while those insets are not yet available, for example before the view is attached.
   */
  public static void recalcDisplayScreenSize(@NonNull AppCompatActivity activity) {
    final ViewGroup rootView = activity.findViewById(android.R.id.content);
    if (rootView == null || rootView.getChildCount() <= 0) {
      return;
    }

    final View activityRootView = rootView.getChildAt(0);
    if (activityRootView == null) {
      return;
    }

    final WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(activityRootView);
    if (rootWindowInsets == null) {
      return;
    }
    Insets systemInsets = rootWindowInsets
        .getInsets(WindowInsetsCompat.Type.systemBars());
    DisplayInfo.calcDisplayScreenSize(AppUtil2.isLandscape(), activity, systemInsets);
  }

  /**
   * Triggers a fresh insets dispatch, which re-runs whichever apply listener is installed; use it
   * after changing IS_LOGIN_VIEW or IS_INTRO_VIEW.
   */
  public static void requestApplyInsets(@NonNull AppCompatActivity activity) {
    final ViewGroup rootView = activity.findViewById(android.R.id.content);
    if (rootView == null || rootView.getChildCount() <= 0) {
      return;
    }

    final View activityRootView = rootView.getChildAt(0);
    if (activityRootView == null) {
      return;
    }
    ViewCompat.requestApplyInsets(activityRootView);
  }

  /**
   * Passes each DisplaySizeState to observer only while the activity is at least RESUMED and
   * neither finishing nor destroyed; states that arrive at other times are dropped by this check,
   * not queued.
   */
  public static void runObserver(@NonNull AppCompatActivity activity, Observer2<DisplaySizeState> observer) {
    ActivityUtils.getViewModel(activity).getSystemBarsData().observe(activity, new androidx.lifecycle.Observer<DisplaySizeState>() {
      @Override
      public void onChanged(DisplaySizeState data) {
        if (activity.isFinishing() || activity.isDestroyed() ||
            !activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
          return;
        } else {
          observer.onChanged(data);
        }
      }
    });
  }
  /**
   * Forwards every state the lifecycle-bound observation delivers, without the RESUMED and
   * finishing checks of runObserver.
   */
  public static void runObserverDirect(@NonNull AppCompatActivity activity, Observer2<DisplaySizeState> observer) {
    ActivityUtils.getViewModel(activity).getSystemBarsData().observe(activity, observer::onChanged);
  }

  /**
   * Picks light or dark bar icons from ChartDrawUtils.isColorDark, so a light colour gets dark
   * icons. On API 22 and below a light colour is passed through darkenColor before use, while dark
   * colours and API 23+ use it as given. Exceptions are logged and swallowed.
   */
  public static void setNavigationBarColor(Activity activity, int color) {
    try {
      if (activity == null) {
        return;
      }

      Window window = activity.getWindow();
      if (window == null) {
        return;
      }

      // The window must draw the system bar backgrounds for setNavigationBarColor to take effect.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      boolean isDarkColor = ChartDrawUtils.isColorDark(color);
      // 네비게이션 바의 색상 설정
      boolean isLightNavigationBar = !isDarkColor;
      // 색상이 밝으면 검은색, 색상이 어두운면 흰색 글씨
      if (isDarkColor || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        window.setNavigationBarColor(color);
      } else {
        // 어두운색과 투명도를 줘서 어둡게 만들기
        window.setNavigationBarColor(
            ChartDrawUtils.darkenColor(color, 0.09f));
      }
      // 하단 네비게이션 컬러를 동적으로 변경시키기
      WindowInsetsControllerCompat windowInsetsController =
          new WindowInsetsControllerCompat(window, window.getDecorView());
      windowInsetsController.setAppearanceLightNavigationBars(isLightNavigationBar);
    } catch (Exception e) {
      AppLogger.warn(TAG, "=== setNavigationBarColor exception [" + e + "]");
    }
  }

  /**
   * Colours the navigation bar with the dominant palette colour of bottomView's bottom strip.
   * defaultColor is used when the view is unmeasured, NAVIGATIONBAR_HEIGHT is not positive, the
   * palette is null, or any step throws.
   */
  public static void setNavigationBarColorFromView(Activity activity, View bottomView, int defaultColor) {
    // Posted so the view has been measured before its size is read.
    bottomView.post(new Runnable() {
      @Override
      public void run() {
        if (bottomView.getWidth() <= 0 ||
            bottomView.getHeight() <= 0 ||
            DisplayInfo.NAVIGATIONBAR_HEIGHT <= 0) {
          setNavigationBarColor(activity, defaultColor);
          return;
        }
        try {
          Bitmap bitmap;
          // 가장 아래 뷰의 특정 부분을 계산해야 해서 뷰 이미지를 만들어야 함
          bitmap = Bitmap.createBitmap(bottomView.getWidth(), bottomView.getHeight(), Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          // The whole view is drawn first, then the strip cut from its bottom is
          // NAVIGATIONBAR_HEIGHT rows tall; for a 1080x2200 capture and a height of 130 that is
          // rows 2070 to 2199. A height larger than the view makes createBitmap throw, which falls
          // back to defaultColor.
          bottomView.draw(canvas);

          // 아래 부분만 자르기
          Bitmap cropped = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - DisplayInfo.NAVIGATIONBAR_HEIGHT,
              bitmap.getWidth(), DisplayInfo.NAVIGATIONBAR_HEIGHT);

          // Palette로 배경색 추출
          PaletteGenerator.from(cropped).generate(palette -> {
            if (palette == null) {
              setNavigationBarColor(activity, defaultColor);
              return;
            }
            setNavigationBarColor(activity, palette.getDominantColor(defaultColor));
          });
        } catch (Exception e) {
          AppLogger.warn(TAG, "=== setNavigationBarColorFromView exception [" + e + "]");
          setNavigationBarColor(activity, defaultColor);
        }
      }
    });
  }

  /**
   * Status-bar counterpart of setNavigationBarColorFromView, using the top strip of topView and
   * setStatusColor, with the same fallbacks to defaultColor.
   */
  public static void setStatusBarColorFromView(Activity activity, View topView, int defaultColor) {
    topView.post(new Runnable() {
      @Override
      public void run() {
        if (topView.getWidth() <= 0 ||
            topView.getHeight() <= 0 ||
            DisplayInfo.STATUSBAR_HEIGHT <= 0) {
          setStatusColor(activity, defaultColor);
          return;
        }
        try {
          // 2) 상단 일부만 잘라서 비트맵 생성 (예: 지정한 StatusBar 높이만큼)
          Bitmap bitmap = Bitmap.createBitmap(topView.getWidth(), DisplayInfo.STATUSBAR_HEIGHT, Bitmap.Config.ARGB_8888);
          // The bitmap is only STATUSBAR_HEIGHT rows tall, so drawing the whole view into it keeps
          // just the top strip.
          Canvas canvas = new Canvas(bitmap);
          topView.draw(canvas); // 이 시점부터 캡쳐됩니다

          // 3) Palette 추출
          PaletteGenerator.from(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight()))
              .generate(palette -> {
                if (palette == null) {
                  setStatusColor(activity, defaultColor);
                  return;
                }
                int dominant = palette.getDominantColor(defaultColor);
                // 4) 결과 적용
                setStatusColor(activity, dominant);
              });
        } catch (Exception e) {
          AppLogger.warn(TAG, "=== setStatusBarColorFromView exception [" + e + "]");
          setStatusColor(activity, defaultColor);
        }
      }
    });
  }

  /**
   * Colours the status bar and sets its icon appearance from isColorDark. The colour is used
   * directly only when it is non-zero and either dark or on API 23+; otherwise it goes through
   * darkenColor first. The content child's background is then set to the same undarkened colour.
   */
  public static void setStatusColor(Activity activity, int color) {
    if (activity == null) {
      return;
    }

    try {
      Window window = activity.getWindow();
      if (window == null) {
        return;
      }
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      boolean isDarkColor = ChartDrawUtils.isColorDark(color);

      if ((isDarkColor || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && color != 0) {
        window.setStatusBarColor(color);
      } else {
        // 어두운색과 투명도를 줘서 어둡게 만들기
        window.setStatusBarColor(ChartDrawUtils.darkenColor(color,
            0.09f));
      }

      // 상태 바의 색상 설정
      boolean isLightStatusBar = !isDarkColor;

      WindowInsetsControllerCompat insetsController =
          new WindowInsetsControllerCompat(window, window.getDecorView());
      insetsController.setAppearanceLightStatusBars(isLightStatusBar);

      // Returning here skips only the background step, since the bar colour and appearance are
      // already applied.
      ViewGroup rootView = activity.findViewById(android.R.id.content);
      if (rootView == null || rootView.getChildCount() <= 0) {
        return;
      }

      final View activityRootView = rootView.getChildAt(0);
      if (activityRootView != null) {
        activityRootView.setBackgroundColor(color);
      }
    } catch (Exception e) {
      AppLogger.warn(TAG, "=== setStatusColor exception [" + e + "]");
    }

  }
}
