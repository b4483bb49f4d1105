package cn.com.zennelia.szgs.mode;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable record of the three kinds of conflict found for a name: duplicate names, matched
 * forbidden words and matched trademarks.
 */
public class NameCheckInfo implements Serializable {
    /**
     * Each list is null until set.
     */
    private List<String> nameDuplicates;
    private List<String> matchedForbiddenWords;
    private List<String> matchedTrademark;


    public List<String> getNameDuplicates() {
        return nameDuplicates;
    }

    public void setNameDuplicates(List<String> nameDuplicates) {
        this.nameDuplicates = nameDuplicates;
    }

    public List<String> getMatchedForbiddenWords() {
        return matchedForbiddenWords;
    }

    public void setMatchedForbiddenWords(List<String> matchedForbiddenWords) {
        this.matchedForbiddenWords = matchedForbiddenWords;
    }

    public List<String> getMatchedTrademark() {
        return matchedTrademark;
    }

    public void setMatchedTrademark(List<String> matchedTrademark) {
        this.matchedTrademark = matchedTrademark;
    }
}
