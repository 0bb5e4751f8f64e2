/*
 * Persistent OrmLite row for one work log entry, holding a generated id, the entry time, a last
 * update time and the text content.
 */
package cn.bellavex.workplan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 工作日志
 */
@DatabaseTable
public class WorkLog implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Lists come back newest first by this time, as WorkPlanHelperTest checks.
	 */
	@DatabaseField
	private Date time;
	@DatabaseField
	private Date updateTime;
	@DatabaseField
	private String content;

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
