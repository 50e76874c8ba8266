/*
 * Lists the question states with their numeric codes and Chinese labels, and turns a code back
 * into its state. parse maps each code from 1 through 11 to its constant and returns null for any
 * other code, so callers must handle null.
 */
package net.ralrivel.dayi.im.phone.student.question.model.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.dayi.im.phone.student.base.model.dictionary.IDictionary;

/**
 * 问题状态枚举
 */
public enum StatusEnum implements IDictionary
{
    Revocation(1, "废止"),
    UnAnswered(2, "未解答"),
    Answered(3, "已解答"),
    Frozen(4, "被冻结"), 
    Featured(5, "已精选"), 
    Answering(6, "解答中"),
    Postpone(7, "延期中"),
    QuestionMeaningUnknown(8, "题意不明"),
    WrongTitle(9, "题目有误"),
    TitleChaogang(10, "题目超纲"),
    StudentsObsolete(11, "学生作废"),
    ;
        
    /**
     * Numeric code for the state; parse relies on these values matching its case numbers.
     */
    private int value;
    private String label;
    
    private StatusEnum(int value, String label)
    {
        this.value = value;
        this.label = label;
    }
    
    public int getValue()
    {
        return this.value;
    }
    
    public String getLabel()
    {
        return this.label;
    }
    
    /**
     * Uses an explicit switch rather than the value field, so a new constant needs both a value
     * and a case here. For example, parse(6) gives Answering and parse(0) gives null.
     */
    public static StatusEnum parse(int v)
    {
        StatusEnum re = null;
        switch (v)
        {
            case 1:
            	re = StatusEnum.Revocation;
                break;
                
            case 2:
            	re = StatusEnum.UnAnswered;
                break;
                
            case 3:
            	re = StatusEnum.Answered;
                break;
                
            case 4:
            	re = StatusEnum.Frozen;
                break;
                
            case 5:
            	re = StatusEnum.Featured;
                break;
            case 6:
            	re = StatusEnum.Answering;
                break;
            case 7:
            	re = StatusEnum.Postpone;
                break;
            case 8:
            	re = StatusEnum.QuestionMeaningUnknown;
                break;
            case 9:
            	re = StatusEnum.WrongTitle;
                break;
            case 10:
            	re = StatusEnum.TitleChaogang;
                break;
            case 11:
            	re = StatusEnum.StudentsObsolete;
                break;
            default:
                
                break;
        }
        
        return re;
    }
    
    /**
     * Returns the constants in declaration order as a fixed-size list backed by the array that
     * values() returns.
     */
    public static List<StatusEnum> getEnumValues()
    {
        return Arrays.asList(StatusEnum.values());
    }

}
