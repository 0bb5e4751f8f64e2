package cn.bellavex.workplan.helper;

/**
 * 全局变量
 */
public class Global {

	/**
	 * 是否需要更新工作列表
	 */
	public static boolean isReloadWorkLog = false;

	/**
	 * 是否需要更新学习列表
	 */
	public static boolean isReloadPlan = false;
}
