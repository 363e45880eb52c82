/*
 * Builds the home screen of the condition module: it inflates the "cond_home" layout, adds it to
 * the given container filling it, and wires six menu buttons. Each click asks the tab-bar
 * controller held in DRBaseView to open one menu, chosen by a CondTabBarController constant. Six
 * matching image views are raised to Z 10 so they draw above the other views in their parent. All
 * layout and view ids are resolved by name at runtime, so the resource names here must exist in
 * the layout. The listeners read the controller only when clicked, so setCondTabBarController must
 * be called before the user taps anything.
 */
package kr.co.velrorel.conds.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The annotation silences the lint check for calls newer than the minimum API level, such as the
 * setZ calls below.
 */
@SuppressLint("NewApi")
public class CondHomeViewController extends DRBaseView {

	Context context;
	View rootView = null;
	ViewGroup container;

	/**
	 * The constructor attaches the inflated root to viewGroup before looking up any child, so
	 * every lookup searches the newly added layout.
	 */
	public CondHomeViewController(Context context, ViewGroup viewGroup) {
		super(context);
		this.context = context;
		container = viewGroup;

		// getIdentifier returns 0 when no resource has that name, and inflating id 0 throws, so
		// "cond_home" must be a layout in this package.
		int rootViewID = context
				.getResources().getIdentifier("cond_home", "layout",
						this.getContext().getPackageName());
		// The cast requires the root element of cond_home to be a LinearLayout. Because it is
		// inflated with a null parent, the root's own XML layout parameters are dropped and the
		// MATCH_PARENT parameters below take their place.
		rootView = (LinearLayout) LayoutInflater.from(context).inflate(
				rootViewID, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		viewGroup.addView(rootView, layoutParams);

		// 1. 나의전략
		int btnID = context.getResources().getIdentifier("btn_my_strategy",
				"id", context.getPackageName());
		// findViewById returns null for a missing id, and the next line would then throw, so each
		// button name must exist in cond_home.
		Button btnMenu = (Button) rootView.findViewById(btnID);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The controller is fetched at click time rather than at construction, so it may
				// be set after this constructor returns; if it is still null, the click throws.
				getCondTabBarController().openMenu(CondTabBarController.MENU_MY_STRATEGY);
			}
		});

		// 2. 랭킹30
		btnID = context.getResources().getIdentifier("btn_ranking30", "id",
				context.getPackageName());
		btnMenu = (Button) rootView.findViewById(btnID);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getCondTabBarController().openMenu(CondTabBarController.MENU_RANKING_30);
			}
		});

		// 3. 추천
		btnID = context.getResources().getIdentifier("btn_recommend", "id",
				context.getPackageName());
		btnMenu = (Button) rootView.findViewById(btnID);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getCondTabBarController().openMenu(CondTabBarController.MENU_RECOMMEND);
			}
		});

		// 4. 즐겨찾기
		btnID = context.getResources().getIdentifier("btn_favorite", "id",
				context.getPackageName());
		btnMenu = (Button) rootView.findViewById(btnID);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getCondTabBarController().openMenu(CondTabBarController.MENU_FAVORITE);
			}
		});

		// 5. ALL조건
		btnID = context.getResources().getIdentifier("btn_all_condition",
				"id", context.getPackageName());
		btnMenu = (Button) rootView.findViewById(btnID);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getCondTabBarController().openMenu(CondTabBarController.MENU_ALL_CONDITION);
			}
		});

		// 6. Step by Step
		btnID = context.getResources().getIdentifier("btn_step_by_step", "id",
				context.getPackageName());
		btnMenu = (Button) rootView.findViewById(btnID);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getCondTabBarController().openMenu(CondTabBarController.MENU_STEP_BY_STEP);
			}
		});

		// 1. 나의전략
		int imgID = context.getResources().getIdentifier("iv_my_strategy",
				"id", context.getPackageName());
		// The six image lookups follow the same order as the buttons and use the same null rule.
		ImageView imgMenu = (ImageView) rootView.findViewById(imgID);
		// setZ(10) puts the image above siblings with a lower Z, so it is drawn over the buttons
		// that share its parent.
		imgMenu.setZ(10);

		// 2. 랭킹30
		imgID = context.getResources().getIdentifier("iv_ranking30", "id",
				context.getPackageName());
		imgMenu = (ImageView) rootView.findViewById(imgID);
		imgMenu.setZ(10);

		// 3. 추천
		imgID = context.getResources().getIdentifier("iv_recommend", "id",
				context.getPackageName());
		imgMenu = (ImageView) rootView.findViewById(imgID);
		imgMenu.setZ(10);
		
		// 4. 즐겨찾기
		imgID = context.getResources().getIdentifier("iv_favorite", "id",
				context.getPackageName());
		imgMenu = (ImageView) rootView.findViewById(imgID);
		imgMenu.setZ(10);
		
		// 5. ALL조건
		imgID = context.getResources().getIdentifier("iv_all_condition", "id",
				context.getPackageName());
		imgMenu = (ImageView) rootView.findViewById(imgID);
		imgMenu.setZ(10);
		
		// 6. STEP BY STEP
		imgID = context.getResources().getIdentifier("iv_step_by_step", "id",
				context.getPackageName());
		imgMenu = (ImageView) rootView.findViewById(imgID);
		imgMenu.setZ(10);
	}

}
