/*
 * Declares the one method that injects dependencies into a MineFragment.
 */
package com.talvirio.inkco.feature.mine;

public interface MineFragment_GeneratedInjector {
  void injectMineFragment(MineFragment mineFragment);
}
