package cn.bellavex.workplan.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询条件：列名到值
 */
public class QueryDemand {

	/** 等于 */
	public Map<String, String> eqDemand = new HashMap<String, String>();
	/** 模糊匹配 */
	public Map<String, String> likeDemand = new HashMap<String, String>();
	/** 等于集合中任一值 */
	public Map<String, List<String>> eqListOrDemand = new HashMap<String, List<String>>();
}
