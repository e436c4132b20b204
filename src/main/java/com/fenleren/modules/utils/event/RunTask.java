/*
 * Handles the result of one validation run carried in a RunToken, keeping retry counters in the
 * CacheManagerDDF cache. The message type (0 or 1) picks the counter key, which is the cust id
 * plus that type. The counter for the opposite type decides whether a validation is resumed or its
 * state reset. While retries remain, addNextJob schedules a delayed Quartz job. At the limit, type
 * 0 disables a scheduled validation and type 1 restarts it. doAfterOpt and doAddSendMsg then run
 * follow-up operations and record messages to send.
 */
package com.fenleren.modules.utils.event;

import com.fenleren.modules.utils.StringUtil;
import com.fenleren.modules.utils.cache.CacheManagerDDF;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.powerdq.comm.util.DateUtil;
import com.powerdq.comm.util.EmptyUtil;
import com.powerdq.comm.util.SpringContextHolder;
import com.powerdq.comm.util.quartz.QuartzManager;
import com.powerdq.entity.repository.ValidateCust;
import com.powerdq.entity.repository.ValidateMsg;
import com.powerdq.entity.repository.ValidateOpts;
import com.powerdq.service.dquality.DQuarta;
import com.powerdq.service.dquality.ExecuteJob;
import com.powerdq.service.dquality.StartSchJob;
import com.powerdq.service.dquality.ValidExecutor;
import com.powerdq.service.repository.TaskOptService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunTask implements TokenEventOpt<RunToken> {

    private static Logger logger = LoggerFactory.getLogger(RunTask.class);

	@Override
	public void execute(RunToken token) {
		ValidateMsg msg = token.getMsg();
		ValidateCust cust = msg == null ? null : CacheManagerDDF.getValuebyKey("bu_validate_sql_cust", msg.getSqlId(),
				ValidateCust.class);
		// A token without a message, or whose sqlId has no cached ValidateCust, is dropped without
		// a log entry.
		if (msg != null && cust != null) {
			String rs_type = "";
			String rs_type1="";
			// rs_type names this message's type and rs_type1 the opposite type, and both are
			// appended to the cust id to form counter keys. For example, cust id 12 with a type-0
			// message uses "120" for itself and "121" for the opposite type.
			if(msg.getMsgType() == 0){
				rs_type = "0";
				rs_type1="1";
			}else if(msg.getMsgType() == 1){
				rs_type = "1";
				rs_type1="0";
			}
			//先看另一消息的操作是啥
			resumeValidate(msg,cust,rs_type1);
			// flag_doafteropt is never cleared in this method, so doAfterOpt runs for every
			// message that passes the null check. flag_send stays true unless a counted retry sets
			// it.
			boolean flag_doafteropt = true ;
			boolean flag_send = true;

			if (!StringUtil.isEmpty(msg.getSelfopt())) {
				ValidateOpts optTmp = CacheManagerDDF.getValuebyKey("bu_validate_opts", msg.getSelfopt(),
						ValidateOpts.class);
				if (optTmp != null) {
					logger.info(" --msg valid={} type={} --动作  Opttype ={}---", cust.getValidateName(), msg.getMsgType(),
							optTmp.getOpttype());
					// Opttype "0" means no retrying: it only seeds the separate valid_save_times0
					// or valid_save_times1 region with "0" for this cust.
					if ("0".equals(optTmp.getOpttype())) {// 0--result=0 or 1=1不处理
						// 初始值
						if(msg.getMsgType() == 0){
							if( CacheManagerDDF.getValuebyKey("valid_save_times0", cust.getId())==null)
								CacheManagerDDF.setCachebyKey("valid_save_times0", cust.getId(),"0");
						}
						else if(msg.getMsgType() == 1){
							if( CacheManagerDDF.getValuebyKey("valid_save_times1", cust.getId())==null)
								CacheManagerDDF.setCachebyKey("valid_save_times1", cust.getId(),"0");
						}
					} else {
						//原次数
						int times = optTmp.getRepettimes();
						// repettimes bounds the retries, and altontimes is the one attempt number
						// on which a message is sent.
						int alttimes= optTmp.getAltontimes();
						// 判断 次数
						int times_num = 1 ;
						boolean flag_dself = true ;
						 // A counter is stored as "limit,attempt". timesSave is this type's
						 // counter and timesSave1 the opposite type's.
						 String timesSave = CacheManagerDDF.getValuebyKey("valid_save_times",
								cust.getId()+rs_type, String.class);
						 String timesSave1 = CacheManagerDDF.getValuebyKey("valid_save_times",
									cust.getId()+rs_type1, String.class);
						// With no counter, this is attempt 1. A limit of 1 ends retrying at once;
						// any other limit stores "limit,1".
						if (StringUtil.isEmpty(timesSave)) {
							if(times == times_num){
								flag_dself = false;
							}else{
								CacheManagerDDF.setCachebyKey("valid_save_times", cust.getId()+rs_type,
										times + "," + 1);
							}
						} else {
							String[] runtimes = timesSave.split(",");//次数
							// Trace with limit 3: "3,1" gives attempt 2 and stores "3,2". Then
							// "3,2" fails 3 > 3, so the attempt becomes 3 and retrying stops. The
							// stored limit, not the current repettimes, bounds the count.
							if (Integer.parseInt(runtimes[0]) > Integer.parseInt(runtimes[1])+1) {
								times_num = Integer.parseInt(runtimes[1])+1;
								CacheManagerDDF.setCachebyKey("valid_save_times", cust.getId()+rs_type,
										times + "," + times_num);
							} else {
								times_num = Integer.parseInt(runtimes[0]);
								flag_dself = false;
							}
						}
						// Example: altontimes 2 with limit 3 sends only on the second message of
						// this type.
						if(times_num == alttimes){
							flag_send = true;
						}else{
							flag_send = false;
						}
						logger.info(" --msg  valid={} --运行次数{}/{}/{}--type={}----", cust.getValidateName(), times_num,
								alttimes,times,cust.getTriggerType());
						if (flag_dself) {
							// On attempt 1, a leftover counter of the opposite type is removed and
							// the error marking is skipped. Otherwise the runall entry is cleared
							// and cust is stored under valid_err_0 or valid_err_1 by its trigger
							// type. In both cases a follow-up job is scheduled.
							boolean flag_run = true;
							//第一次
							if (times_num == 1) {
								//是否需要去取消锁
								if(!StringUtil.isEmpty(timesSave1)){
									flag_run = false;
									CacheManagerDDF.removeCachebyKey("valid_save_times", cust.getId()+rs_type1);
								}
								// --val-- ，第一次，认为运行多次目前不是1次了，不是调度(后续不包括第1次)
								//即销除重复运行
								if(flag_run){
									// all_exc clear
									if(CacheManagerDDF.getValuebyKey("bu_validate_sql_runall", cust.getId())!=null)
										CacheManagerDDF.removeCachebyKey("bu_validate_sql_runall", cust.getId());
									if (cust.getTriggerType().equals("0")) {
										// 设置最近一次的运行状态为错误运行
										CacheManagerDDF.setCachebyKey("valid_err_0", cust.getId(), cust);
									} else if (cust.getTriggerType().equals("1")) {
										CacheManagerDDF.setCachebyKey("valid_err_1", cust.getId(), cust);
									}
								}
							}
							addNextJob(token, cust, optTmp, times_num);
						} else {
							// The limit is reached, so removeCache clears both counters and both
							// error markers before the message type is handled.
							logger.info("-------已重试了最大次数 ={}----------",times);
							removeCache(cust);
							//次数正好
							if(msg.getMsgType() == 0){
								//这种 0--valid错误
								CacheManagerDDF.removeCachebyKey("bu_validate_sql_runall", cust.getId());

								// 暂停这个
								if (cust.getTriggerType().equals("0")) {
									//sch时  停止它
									cust.setEnabled(false);
									// The disabled cust is written back and its next-run entry
									// removed, which stops a trigger-type-0 validation.
									CacheManagerDDF.setCachebyKey("bu_validate_sql_cust", cust.getId(),
											cust);
									CacheManagerDDF.removeCachebyKey("bu_validate_sql_timenext",
											cust.getId());
								}
							}else if(msg.getMsgType() == 1){//这种1--需要恢复valid
								// Type 1 restores the runall entry and, for trigger type 0,
								// reschedules the validation through StartSchJob.
								CacheManagerDDF.setCachebyKey("bu_validate_sql_runall", cust.getId(),
										cust.getTriggerType());
								//操作它
								if ("0".equals(cust.getTriggerType())) {
									//sch时  启动它
									DQuarta dq = new DQuarta();
									StartSchJob.schedulerJob(cust,dq);
								}
							}
						}
					}
				}else{
					// The selfopt id has no cached ValidateOpts, so no counter changes and
					// flag_send stays true.
					logger.info("--------验证=[{}] msgtype=[{}] msg=[{}] 关联opt操作[{}] 找不到-------",
							cust.getValidateName(), msg.getMsgType(), msg.getMsg(),
							msg.getSelfopt());
				}
				
			}else{
				logger.info("--------验证=[{}] msgtype=[{}] msg=[{}] 没有关联opt操作-------",
						cust.getValidateName(), msg.getMsgType(), msg.getMsg());
			}
			if(flag_doafteropt)
				doAfterOpt(msg,cust);
			//增加记录 
			if("1".equals(msg.getIspush()) && flag_send){
				// doAddSendMsg also checks ispush itself, so direct callers need not.
				doAddSendMsg( token,  msg);
			}

		}
	}

	/**
	 * Resumes a validation that still holds a counter for the opposite message type. This happens
	 * when this message has no selfopt or its opt is of type "0": runall is restored and a
	 * trigger-type-0 validation is rescheduled. The counter is left in place.
	 */
	public void  resumeValidate(ValidateMsg msg, ValidateCust cust,String rs_type1) {

		 String timesSave1 = CacheManagerDDF.getValuebyKey("valid_save_times",
					cust.getId()+rs_type1, String.class);
		 if (!StringUtil.isEmpty(timesSave1)) {
				boolean flag = false;
				if(StringUtil.isEmpty(msg.getSelfopt()))
					flag = true;
				else{
					//再判断它的时间优化
					ValidateOpts optTmp = CacheManagerDDF.getValuebyKey("bu_validate_opts", msg.getSelfopt(),
							ValidateOpts.class);
					if(optTmp!=null&&"0".equals(optTmp.getOpttype())){
						flag = true;
					}else{
						flag = false;
					}
				}
				if(flag){
					//重置它
					CacheManagerDDF.setCachebyKey("bu_validate_sql_runall", cust.getId(),
							cust.getTriggerType());
					if ("0".equals(cust.getTriggerType())) {
						DQuarta dq = new DQuarta();
						StartSchJob.schedulerJob(cust,dq);
					}
				}
		 }
		
	}
	
	/**
	 * Alternative handler with different rules. msg must be non-null, and a selfopt and a cached
	 * cust are both required. It sends only when retrying ends or for opttype "0", and it skips
	 * sending and doAfterOpt for opttype "2" or an opposite-counter reset.
	 */
	public void  executeOld(RunToken token) {
		logger.info(" RunToken{} ", token);
		ValidateMsg msg = token.getMsg();
		ValidateCust cust = CacheManagerDDF.getValuebyKey("bu_validate_sql_cust", msg.getSqlId(),
				ValidateCust.class);

		if (StringUtil.isEmpty(msg.getSelfopt()) || cust == null) {
			logger.info("--------不满足执行条件-------");
		} else {
			ValidateOpts optTmp = CacheManagerDDF.getValuebyKey("bu_validate_opts", msg.getSelfopt(),
					ValidateOpts.class);
			if (optTmp != null) {
				logger.info(" --msg valid={} type={} --动作  Opttype ={}---", cust.getValidateName(), msg.getMsgType(),
						optTmp.getOpttype());
				boolean flag_doafteropt = true ;
				boolean flag_send = true;
				// flag_false2true turns false only when attempt 1 finds the opposite type's
				// counter.
				boolean flag_false2true = true ;
				if (!"0".equals(optTmp.getOpttype())) {// 不处理 0--result=0 or 1=1

					flag_send = false;
					String rs_type = "0";
					String rs_type1="";
					if(msg.getMsgType() == 0){
						rs_type = "0";
						rs_type1="1";
					}else if(msg.getMsgType() == 1){
						rs_type = "1";
						rs_type1="0";
					}
					//原次数
					int times = optTmp.getRepettimes();

					// 判断 次数
					int times_num = 1 ;
					boolean flag_dself = true ;
					 String timesSave = CacheManagerDDF.getValuebyKey("valid_save_times",
							cust.getId()+rs_type, String.class);
					 String timesSave1 = CacheManagerDDF.getValuebyKey("valid_save_times",
								cust.getId()+rs_type1, String.class);
					// Unlike execute, a missing counter always stores "limit,1", even when the
					// limit is 1.
					if (StringUtil.isEmpty(timesSave)) {
						CacheManagerDDF.setCachebyKey("valid_save_times", cust.getId()+rs_type,
								times + "," + 1);

					} else {
						String[] runtimes = timesSave.split(",");//次数
						if (Integer.parseInt(runtimes[0]) > Integer.parseInt(runtimes[1])+1) {
							times_num = Integer.parseInt(runtimes[1])+1;
							CacheManagerDDF.setCachebyKey("valid_save_times", cust.getId()+rs_type,
									times + "," + times_num);
						} else {
							times_num = Integer.parseInt(runtimes[0]);
							flag_dself = false;
							flag_send = true;
						}
					}

					logger.info(" --msg  valid={} --运行次数{}/{}--type={}----", cust.getValidateName(), times_num,
							times,cust.getTriggerType());
					if (flag_dself) {
						boolean flag_run = true;
						//第一次
						if (times_num == 1) {
							//是否需要去取消锁
							if(!StringUtil.isEmpty(timesSave1)){
								// The opposite counter is present: the whole cache state is
								// cleared and runall restored, and this message then neither
								// retries nor sends.
								flag_run = false;
								flag_false2true = false ;
								removeCache(cust);
								CacheManagerDDF.setCachebyKey("bu_validate_sql_runall", cust.getId(),
										cust.getTriggerType());
							}
							// --val-- ，第一次，认为运行多次目前不是1次了，不是调度(后续不包括第1次)
							//即销除重复运行
							if(flag_run){
								try {
									// all_exc clear
									if(CacheManagerDDF.getValuebyKey("bu_validate_sql_runall", cust.getId())!=null)
										CacheManagerDDF.removeCachebyKey("bu_validate_sql_runall", cust.getId());
									if (cust.getTriggerType().equals("0")) {
										// 设置最近一次的运行状态为错误运行
										CacheManagerDDF.setCachebyKey("valid_err_0", cust.getId(), cust);
									} else if (cust.getTriggerType().equals("1")) {
										CacheManagerDDF.setCachebyKey("valid_err_1", cust.getId(), cust);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						if ("1".equals(optTmp.getOpttype())) {
							// do after opt
						}else if ("2".equals(optTmp.getOpttype())) {
							// 活动 继续  不需要继续工作流
							flag_doafteropt = false ;
						}
						//非一次，非目标次数
						if(flag_run&&times!=1&&times_num!=times){
							// With limit 3, follow-up jobs are added on attempts 1 and 2 only.
							addNextJob(token, cust, optTmp, times_num);
						}
					} else {

						logger.info("-------已重试了最大次数 ={}----------",times);
						// Retrying ended: runall is removed for either message type, and trigger
						// type 0 also disables the validation.
						removeCache(cust);
						CacheManagerDDF.removeCachebyKey("bu_validate_sql_runall", cust.getId());
						// 暂停这个
						if (cust.getTriggerType().equals("0")) {
							cust.setEnabled(false);
							CacheManagerDDF.setCachebyKey("bu_validate_sql_cust", cust.getId(),
									cust);
						}
					}
				}
				//这个条件连接
				if(flag_false2true && flag_doafteropt){
					if(flag_send)
					doAddSendMsg( token,  msg);
					//后操作
					doAfterOpt(msg,cust);
					
				}
			}else{
				logger.info("-----验证=[{}]---[{}]--无对应的opt操作-------",
						cust.getValidateName(), msg.getMsgType());
			}
		}

	}
	/**
	 * The delay grows with the attempt: timeinterval 60 and attempt 2 give a run 120 seconds from
	 * now. That time is stored, formatted, under bu_validate_sql_timenext. The Quartz job gets the
	 * token uuid, the cust id and an end time 3 seconds after its start. Errors are printed and
	 * not rethrown.
	 */
	public void addNextJob(RunToken token, ValidateCust cust, ValidateOpts optTmp, int times_num) {
		int repeatInterval = optTmp.getTimeinterval() * times_num;
		DateTime tmp = DateTime.now().plusSeconds(repeatInterval);
		try {
			Date drun = new Date(tmp.getMillis());
			CacheManagerDDF.setCachebyKey("bu_validate_sql_timenext", cust.getId(),
					DateUtil.sdf_ymd_hms.format(drun));
			QuartzManager.addJobSimple(token.getUuid(), new ExecuteJob(), drun, 0, 0,
					new Date(tmp.plusSeconds(3).getMillis()), cust.getId());

		} catch (SchedulerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Passes the token's message type id, uuid, end time and start time to
	 * ValidExecutor.addSendMsg, in that order. Any exception is printed and swallowed.
	 */
	public void doAddSendMsg(RunToken token, ValidateMsg msg) {
		// 增加记录 发送消息
			if ("1".equals(msg.getIspush())) {
				try {

					logger.debug("--------增加发送记录-------");
					ValidExecutor.addSendMsg(msg, token.getMsgTypeId(), token.getUuid(), token.getEndTime(),
							token.getStartTime());
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				logger.debug("--------不增加发送记录-------");
			}
	}

	/**
	 * Runs the message's follow-up operation on each entry of optids, a JSON array of id, type and
	 * name, when cust has a repstConnId. aftopt "4" starts, "1" stops, and empty or "0" does
	 * nothing.
	 */
	public void doAfterOpt(ValidateMsg msg, ValidateCust cust) {
		//连接自动化
		String opt = msg.getAftopt();

		if (!EmptyUtil.isEmpty(opt) && !"0".equals(opt)) {// 0-不操作

			String optids = msg.getOptids();
			if (!EmptyUtil.isEmpty(optids) && !EmptyUtil.isEmpty(cust.getRepstConnId())) {
				Gson gson = new Gson();
				List<Map> rs = gson.fromJson(optids, new TypeToken<ArrayList<Map>>() {}.getType());
				for (Map m : rs) {
					logger.info(" id={} type={} name={}", m.get("id"), m.get("type"), m.get("name"));
					// type=71 wf--
					TaskOptService taskOptService = SpringContextHolder.getBean("taskOptService");
					if (taskOptService != null) {
						Map<String, Object> args = new HashMap<String, Object>();
						args.put("repstid", cust.getRepstConnId());
						args.put("backServer",  "yes");
						args.put("id", m.get("id"));
						args.put("instid", m.get("id"));
						args.put("name", m.get("name"));
						args.put("type", m.get("type"));
						// Type "71" selects the workflow operation and any other type the task
						// operation. For example, aftopt "1" with type "71" sends stopWorkflow.
						if (opt.equals("4")) {// 启动
							if ("71".equals(m.get("type"))) {
								args.put("serviceName", "startWorkflow");
							} else {
								args.put("serviceName", "startTask");
							}
						}
						if (opt.equals("1")) {// 取消
							if ("71".equals(m.get("type"))) {
								args.put("serviceName", "stopWorkflow");
							} else {
								args.put("serviceName", "stopTask");
							}
						}
						// Other aftopt values still build arguments for each entry but call
						// nothing.
						if (opt.equals("4") || opt.equals("1"))
							taskOptService.getOptService(args);
					}

				}

			}

			logger.debug("--------做启、停操作-------");
		} else {
			logger.debug("--------无操作-------");
		}
	}

	/**
	 * Leaves runall and the next-run time in the cache untouched.
	 */
	public void removeCache(ValidateCust cust) {
		CacheManagerDDF.removeCachebyKey("valid_save_times", cust.getId()+"0");
		CacheManagerDDF.removeCachebyKey("valid_save_times", cust.getId()+"1");
		CacheManagerDDF.removeCachebyKey("valid_err_0", cust.getId());
		CacheManagerDDF.removeCachebyKey("valid_err_1", cust.getId());
	}
}
