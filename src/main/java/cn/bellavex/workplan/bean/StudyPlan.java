/*
 * Persistent row for one plan, mapped to a table by OrmLite annotations, with the id generated by
 * the database on insert. Screens and adapters read the title, completion date, score, content,
 * state and type; stateName and updateTime are only set, never read here.
 */
package cn.bellavex.workplan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 计划：state 1 启动，2 提交，3 完成
 */
@DatabaseTable
public class StudyPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until OrmLite inserts the object and fills in the generated key; updates and deletes
	 * find the row by this id.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String title;
	/** 完成日期，yyyy-MM-dd */
	@DatabaseField
	private String completeTime;
	@DatabaseField
	private float score;
	@DatabaseField
	private String content;
	/**
	 * Must stay within 0..3 because StudyAdapter uses it as an array index; the tests create plans
	 * in state 1 and move them to 2 and 3.
	 */
	@DatabaseField
	private int state;
	@DatabaseField
	private String stateName;
	/**
	 * Plans are filtered by this value, e.g. the tests list type 2 and leave out type 1.
	 */
	@DatabaseField
	private int type;
	@DatabaseField
	private String updateTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
