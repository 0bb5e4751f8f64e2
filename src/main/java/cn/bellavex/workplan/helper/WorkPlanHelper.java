/*
 * Wraps ORMLite DAO calls for StudyPlan and WorkLog records. Writes report their outcome as a
 * Handler message code rather than a return value: plan create and update use 1 for success and 2
 * for failure, while plan delete and every work-log write use 3 and 4. Queries return their lists
 * directly, and the list is empty when a SQLException occurs. getWorkLogList builds its WHERE
 * clause from a QueryDemand through addLocalFilter. Each method builds a fresh ORMDataHelper from
 * the stored context.
 */
package cn.bellavex.workplan.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.bellavex.workplan.bean.ORMDataHelper;
import cn.bellavex.workplan.bean.QueryDemand;
import cn.bellavex.workplan.bean.StudyPlan;
import cn.bellavex.workplan.bean.WorkLog;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkPlanHelper {

	private String TAG = "WorkPlanHelper";
	private Context context;

	public WorkPlanHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 创建学习计划
	 * 
	 * @param plan
	 */
	public void createPlan(StudyPlan plan, Handler handler) {

		ORMDataHelper ormDataHelper = new ORMDataHelper(context);
		Dao<StudyPlan, Integer> dao;
		try {
			dao = ormDataHelper.getDao(StudyPlan.class);
			dao.create(plan);
			// The row count from create is ignored, so 1 is sent whenever no SQLException is
			// thrown; only an exception yields 2.
			handler.sendEmptyMessage(1);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.i("create", "" + e);
			handler.sendEmptyMessage(2);
		}

	}

	/**
	 * 更新学习计划（主要做增加当前进度的操作，以及更新一些计划属性）
	 * 
	 * @param plan
	 */
	public void updatePlan(StudyPlan plan, Handler handler) {
		ORMDataHelper ormDataHelper = new ORMDataHelper(context);
		Dao<StudyPlan, Integer> dao;
		try {
			dao = ormDataHelper.getDao(StudyPlan.class);
			// ORMLite updates by the entity's id. The row count is only logged and does not pick
			// the message, so a plan with no matching row still sends 1.
			int size = dao.update(plan);
			Log.i("plan", "size-->" + size);
			handler.sendEmptyMessage(1);
		} catch (SQLException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 删除学习计划
	 * 
	 * @param plan
	 */
	public void deletePlan(StudyPlan plan, Handler handler) {
		ORMDataHelper ormDataHelper = new ORMDataHelper(context);
		Dao<StudyPlan, Integer> dao;
		try {
			dao = ormDataHelper.getDao(StudyPlan.class);
			// As with update, a delete that removes 0 rows still reports 3.
			int size = dao.delete(plan);
			Log.i("plan", "size-->" + size);
			handler.sendEmptyMessage(3);
		} catch (SQLException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);
		}

	}

	/**
	 * 
	 * @param type
	 *            学习计划类型，0：未完成，1：完成
	 */
	public List<StudyPlan> queryPlans(int type) {

		ORMDataHelper ormDataHelper = new ORMDataHelper(context);
		Dao<StudyPlan, Integer> dao;
		QueryBuilder<StudyPlan, Integer> qb;
		Where<StudyPlan, Integer> where;
		List<StudyPlan> list = new ArrayList<StudyPlan>();
		try {
			dao = ormDataHelper.getDao(StudyPlan.class);
			qb = dao.queryBuilder();
			// 比较
			where = qb.orderBy("completeTime", false).where();
			where.eq("type", type);
			list = qb.query();
			Log.i("plan", "" + list.size());
		} catch (SQLException e) {
			e.printStackTrace();
			Log.i("create", "" + e);
		}
		return list;
	}

	/**
	 * 创建工作工作清单
	 * 
	 * @param worklog
	 */
	public void createWorkLog(WorkLog worklog, Handler handler) {
		ORMDataHelper ormDataHelper = new ORMDataHelper(context);
		Dao<WorkLog, Integer> dao;
		// The message is taken up front so that every path, including the exception, ends in a
		// single sendMessage with what set to 3 or 4.
		Message message=handler.obtainMessage();
		
		try {
			dao = ormDataHelper.getDao(WorkLog.class);
			// create returns the number of rows inserted; anything other than exactly 1 counts as
			// failure (4).
			if(dao.create(worklog)==1){
				message.what=3;
			}else{
				message.what=4;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			message.what=4;
			Log.i("create", "" + e);
		}
		handler.sendMessage(message);

	}

	/**
	 * 更新工作日志
	 * 
	 * @param worklog
	 * @param handler
	 */
	public void updateWorkLog(WorkLog worklog, Handler handler) {
		ORMDataHelper ormDataHelper = new ORMDataHelper(context);
		Dao<WorkLog, Integer> dao;
		Message message=handler.obtainMessage();
		
		try {
			dao = ormDataHelper.getDao(WorkLog.class);
			// Here the row count decides the outcome: if no row matches the entity's id, update
			// returns 0 and 4 is sent.
			if(dao.update(worklog)==1){
				message.what=3;
			}else{
				message.what=4;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			message.what=4;
			Log.i("create", "" + e);
		}
		handler.sendMessage(message);

	}

	
	/**
	 * 获取工作日志
	 * @param queryDemand
	 * @return
	 */
	public List<WorkLog> getWorkLogList(QueryDemand queryDemand) {
		List<WorkLog> list = new ArrayList<WorkLog>();
		ORMDataHelper ormDataHelper = new ORMDataHelper(context);
		Dao<WorkLog, Integer> dao;
		QueryBuilder<WorkLog, Integer> qb;
		try {
			dao = ormDataHelper.getDao(WorkLog.class);
			qb = dao.queryBuilder();
			// The boolean result is ignored. When every demand map is empty no where() is started,
			// so all work logs are returned, newest time first.
			addLocalFilter(qb, queryDemand);
			list = qb.orderBy("time", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.i("create", "" + e);
		}
		return list;
	}

	/**
	 * 删除工作日志
	 * 
	 * @param worklog
	 * @param handler
	 */
	public void deleteWorkLog(WorkLog worklog, Handler handler) {
		ORMDataHelper ormDataHelper = new ORMDataHelper(context);
		Dao<WorkLog, Integer> dao;
		try {
			dao = ormDataHelper.getDao(WorkLog.class);
			// The delete count is ignored, so deleting a row that is not there still reports 3.
			dao.delete(worklog);
			handler.sendEmptyMessage(3);
		} catch (SQLException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);
		}

	}

	/**
	 * 在原有的查询语句上增加过滤条件
	 * 
	 * @param qb
	 * @param queryDemand
	 * @return
	 * @throws SQLException
	 */
	private boolean addLocalFilter(QueryBuilder qb, QueryDemand queryDemand)
			throws SQLException {
		// Becomes true once a map contributes a clause. In the list map, a non-empty key sets it
		// even when that key's list is empty.
		boolean isFliter = false;
		Iterator iter;
		Map.Entry entry;
		Where where = null;
		// Conditions within one map are joined by OR, the maps' groups by AND.
		int clauses = 0, groups = 0;
		String key = "", value = "";

		// 等于 eq
		if (queryDemand.eqDemand.size() > 0) {
			Log.i("queryDemand", "queryDemand.eqDemand.size() > 0");
			iter = queryDemand.eqDemand.entrySet().iterator();
			// Only the first map that produces a group starts qb.where(); later maps keep adding
			// clauses to the same Where, so their groups stack up for the final and().
			if (groups == 0) {
				where = qb.where();
			}
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				key = entry.getKey().toString();
				value = entry.getValue().toString();
				// Entries with an empty key or value add no clause and are skipped.
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					where.eq(key, value);
					clauses++;
					Log.i(TAG, key + "---" + value);
					isFliter = true;
				}
			}
			// or(n) joins the last n clauses into one. For example, eqDemand {status:1, owner:a}
			// gives (status=1 OR owner=a) as a single group.
			if (clauses > 0) {
				where.or(clauses);
				clauses = 0;
				groups++;
			}
		}
		// 模糊匹配
		if (queryDemand.likeDemand.size() > 0) {
			Log.i("queryLikeDemand", "queryLikeDemand.likeDemand.size() > 0");
			iter = queryDemand.likeDemand.entrySet().iterator();
			if (groups == 0) {
				where = qb.where();
			}
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				key = entry.getKey().toString();
				value = entry.getValue().toString();
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					where.like(key, "%" + value.trim() + "%");
					clauses++;
					Log.i(TAG, key + "---" + "%" + value.trim() + "%");
					isFliter = true;
				}
			}
			if (clauses > 0) {
				where.or(clauses);
				clauses = 0;
				groups++;
			}
		}
		// 等于集合 或者 eq
		if (queryDemand.eqListOrDemand.size() > 0) {
			Log.i(TAG, "queryDemand.eqListOrDemand.size() > 0");
			iter = queryDemand.eqListOrDemand.entrySet().iterator();
			if (groups == 0) {
				where = qb.where();
			}
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				key = entry.getKey().toString();
				// Each list element becomes its own eq clause, so key k with [a, b] yields k=a OR
				// k=b inside this group.
				List<String> list = (List) entry.getValue();
				if (!TextUtils.isEmpty(key)) {
					for (String value1 : list) {
						where.eq(key, value1);
						clauses++;
						Log.i(TAG, key + "---" + value1);
					}
					isFliter = true;
				}
			}
			if (clauses > 0) {
				where.or(clauses);
				clauses = 0;
				groups++;
			}
		}
		// Two or more groups are ANDed together, for example (eq group) AND (like group). A single
		// group is already one clause and needs no joining.
		if (groups > 1) {
			where.and(groups);
		}

		return isFliter;
	}

}
