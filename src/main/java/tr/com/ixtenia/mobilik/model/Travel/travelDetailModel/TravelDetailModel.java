/*
 * Carries a travel-detail payload: status and message strings, a session list, cost entries, table
 * rows and seven TravelDetailSpinnerModel lists. Every field is public and also has a plain getter
 * and setter, so both routes reach the same state. As a Serializable type, it can be serialized
 * only if the runtime lists and their elements are serializable too.
 */
package tr.com.ixtenia.mobilik.model.Travel.travelDetailModel;

import java.io.Serializable;
import java.util.List;

import tr.com.ixtenia.mobilik.model.Login.Session;
import tr.com.ixtenia.mobilik.model.cost.CostModel;

public class TravelDetailModel implements Serializable{

	/**
	 * Kept as a String rather than a boolean, so callers compare its text; it is null until set.
	 */
	public String check_popup ;
	
	/**
	 * First of seven TravelDetailSpinnerModel lists; the others are activity_list, pyp_list,
	 * myer_list, tax_list, curr_list and country_list.
	 */
	public List<TravelDetailSpinnerModel> exp_list;

	/**
	 * Holds CostModel entries, unlike exp_list above, which holds TravelDetailSpinnerModel items.
	 */
	public List<CostModel> expense_list;

	public List<Session> session;

	/**
	 * Declared as the concrete TravelDetailTableDetailModelList rather than List, so only that
	 * subclass can be assigned here.
	 */
	public TravelDetailTableDetailModelList table_detail;

	public String opr_travel_msg;

	public List<TravelDetailSpinnerModel> activity_list;

	public List<TravelDetailSpinnerModel> pyp_list;
	public List<TravelDetailSpinnerModel> myer_list;

	public List<TravelDetailSpinnerModel> tax_list;
	public List<TravelDetailSpinnerModel> curr_list;
	public List<TravelDetailSpinnerModel> country_list;

	public String opr_msg;

	/**
	 * Getters return the stored reference and setters store the given one without copying, so list
	 * changes made through either side show in this model.
	 */
	public String getCheck_popup() {
		return check_popup;
	}

	public void setCheck_popup(String check_popup) {
		this.check_popup = check_popup;
	}

	public List<TravelDetailSpinnerModel> getExp_list() {
		return exp_list;
	}

	public void setExp_list(List<TravelDetailSpinnerModel> exp_list) {
		this.exp_list = exp_list;
	}

	public List<CostModel> getExpense_list() {
		return expense_list;
	}
	public void setExpense_list(List<CostModel> expense_list) {
		this.expense_list = expense_list;
	}
	public List<Session> getSession() {
		return session;
	}
	public void setSession(List<Session> session) {
		this.session = session;
	}
	public TravelDetailTableDetailModelList getTable_detail() {
		return table_detail;
	}
	public void setTable_detail(TravelDetailTableDetailModelList table_detail) {
		this.table_detail = table_detail;
	}
	public String getOpr_travel_msg() {
		return opr_travel_msg;
	}
	public void setOpr_travel_msg(String opr_travel_msg) {
		this.opr_travel_msg = opr_travel_msg;
	}
	public List<TravelDetailSpinnerModel> getActivity_list() {
		return activity_list;
	}
	public void setActivity_list(List<TravelDetailSpinnerModel> activity_list) {
		this.activity_list = activity_list;
	}
	public List<TravelDetailSpinnerModel> getPyp_list() {
		return pyp_list;
	}
	public void setPyp_list(List<TravelDetailSpinnerModel> pyp_list) {
		this.pyp_list = pyp_list;
	}
	public List<TravelDetailSpinnerModel> getMyer_list() {
		return myer_list;
	}
	public void setMyer_list(List<TravelDetailSpinnerModel> myer_list) {
		this.myer_list = myer_list;
	}

	public List<TravelDetailSpinnerModel> getTax_list() {
		return tax_list;
	}
	public void setTax_list(List<TravelDetailSpinnerModel> tax_list) {
		this.tax_list = tax_list;
	}
	public List<TravelDetailSpinnerModel> getCurr_list() {
		return curr_list;
	}
	public void setCurr_list(List<TravelDetailSpinnerModel> curr_list) {
		this.curr_list = curr_list;
	}
	public String getOpr_msg() {
		return opr_msg;
	}
	public void setOpr_msg(String opr_msg) {
		this.opr_msg = opr_msg;
	}

	public List<TravelDetailSpinnerModel> getCountry_list() {
		return country_list;
	}

	public void setCountry_list(List<TravelDetailSpinnerModel> country_list) {
		this.country_list = country_list;
	}
}
