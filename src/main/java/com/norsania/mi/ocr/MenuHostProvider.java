package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

/**
 * 메뉴 공급자를 추가하거나 제거하고, 메뉴를 다시 초기화할 수 있도록 하는 호스트 인터페이스.
 */
public interface MenuHostProvider {

	/**
	 * 이 호스트에 메뉴 공급자를 추가합니다.
	 *
	 * @param provider
	 */
	void addMenuProvider(AppMenuProvider provider);

	/**
	 * 주어진 owner 와 함께 이 호스트에 메뉴 공급자를 추가합니다.
	 *
	 * @param provider
	 * @param owner
	 */
	void addMenuProvider(AppMenuProvider provider, AppLifecycleOwner owner);

	/**
	 * 주어진 owner 와 라이프사이클 상태와 함께 이 호스트에 메뉴 공급자를 추가합니다.
	 *
	 * @param provider
	 * @param owner
	 * @param state
	 */
	@SuppressLint("LambdaLast")
	void addMenuProvider(AppMenuProvider provider, AppLifecycleOwner owner,
			Lifecycle.State state);

	/**
	 * 이 메뉴 호스트의 메뉴를 다시 초기화합니다.
	 */
	void invalidateMenu();

	/**
	 * 이 호스트에서 메뉴 공급자를 제거합니다.
	 *
	 * @param provider
	 */
	void removeMenuProvider(AppMenuProvider provider);
}
