/*
 * Serializable record of a card, made of string and int fields with a get/set pair for each. Two
 * nested classes describe the JSON text held in arg. getPercentage parses arg with Gson into
 * DataBean, then reads rule.percentage. Both steps fall back to "0": the parse step on any
 * exception, and RuleBean when the value is empty. A new Gson is built on every call, and nothing
 * parsed is cached.
 */
package zenvoza.cloudpick.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class CardBean implements Serializable {

    public String getOrigAmount() {
        return origAmount;
    }

    public void setOrigAmount(String origAmount) {
        this.origAmount = origAmount;
    }

    public String getValueAmount() {
        return valueAmount;
    }

    public void setValueAmount(String valueAmount) {
        this.valueAmount = valueAmount;
    }

    private String cardType;
    private String value;
    private String arg;
    private String channel;
    /**
     * This is a primitive int, so it reads 0 when it was never set.
     */
    private int levelUpValue;
    private String level;
    private String cardName;
    private String cardDesc;
    private String userId;
    private String toDate;
    /**
     * Like levelUpValue, this defaults to 0 rather than null.
     */
    private int consumptionValue;
    private String origAmount;
    private String valueAmount;


    private String levelUpType;
    private String cardId;
    private String scence;

    private String cardTemplateId;
    private String bonus;
    private String ext;
    /**
     * The status is a plain int that defaults to 0; this class gives its values no meaning.
     */
    private int status;

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getArg() {
        return arg;
    }

    public void setArg(String arg) {
        this.arg = arg;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardTemplateId() {
        return cardTemplateId;
    }

    public void setCardTemplateId(String cardTemplateId) {
        this.cardTemplateId = cardTemplateId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getConsumptionValue() {
        return consumptionValue;
    }

    public void setConsumptionValue(int consumptionValue) {
        this.consumptionValue = consumptionValue;
    }

    public void setLevelUpValue(int levelUpValue) {
        this.levelUpValue = levelUpValue;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelUpType() {
        return levelUpType;
    }

    public void setLevelUpType(String levelUpType) {
        this.levelUpType = levelUpType;
    }

    public String getScence() {
        return scence;
    }

    public void setScence(String scence) {
        this.scence = scence;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLevelUpValue() {
        return levelUpValue;
    }

    // arg holds a JSON DataBean; any parse failure yields "0"
    public String getPercentage() {
        try {
            // A null arg makes Gson return null, and a JSON object without "rule" leaves the rule
            // null. Either case throws a NullPointerException on the next line, which the catch
            // turns into "0". For example, {"rule":{"percentage":"15"}} gives "15", and malformed
            // text gives "0".
            DataBean dataBean = new Gson().fromJson(arg, DataBean.class);
            return dataBean.getRule().getPercentage();
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Gson fills this from arg by matching the JSON keys maxDayValue, limitAmt and rule to the
     * field names.
     */
    public static class DataBean {

        private String maxDayValue;
        private String limitAmt;
        private RuleBean rule;

        public String getMaxDayValue() {
            return maxDayValue;
        }

        public void setMaxDayValue(String maxDayValue) {
            this.maxDayValue = maxDayValue;
        }

        public String getLimitAmt() {
            return limitAmt;
        }

        public void setLimitAmt(String limitAmt) {
            this.limitAmt = limitAmt;
        }

        public RuleBean getRule() {
            return rule;
        }

        public void setRule(RuleBean rule) {
            this.rule = rule;
        }


    }

    /**
     * Gson fills this from the nested "rule" object in arg; only percentage is read by CardBean.
     */
    public static class RuleBean {

        private String percentage;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPercentage() {
            // A null or empty value is reported as "0", so callers get the same value here as on a
            // parse failure; {"rule":{}} gives "0".
            return TextUtils.isEmpty(percentage) ? "0" : percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }
    }
}
