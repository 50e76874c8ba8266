/*
 * Holds one knowledge entry that GetKnowledgeList fills from decrypted JSON through Gson. Each
 * entry has four string fields and may hold a nested list of entries of the same type.
 * Implementing Serializable means the nested list's elements must also be serializable when an
 * entry is written out.
 */
package net.ralrivel.dayi.im.httplayer.teacher.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.io.Serializable;
import java.util.List;

public class KnowledgeObject extends BaseObject implements Serializable {
    private String kid;
    private String nei;
    private String level;
    private String fa_id;

    /**
     * Child entries of the same type. Gson leaves this null when the JSON lacks the key, so check
     * it before iterating.
     */
    private List<KnowledgeObject> level3;

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getNei() {
        return nei;
    }

    public void setNei(String nei) {
        this.nei = nei;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFa_id() {
        return fa_id;
    }

    public void setFa_id(String fa_id) {
        this.fa_id = fa_id;
    }

    public List<KnowledgeObject> getLevel3() {
        return level3;
    }

    public void setLevel3(List<KnowledgeObject> level3) {
        this.level3 = level3;
    }
}
