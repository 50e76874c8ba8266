package net.ralrivel.dayi.im.phone.student.base.model.dictionary;

/**
 * 数据字典的接口对象
 */
public interface IDictionary {
    /**
     * 获取数据字典的key值（对应后台key值）
     */
    public int getValue();

    /**
     * 获取数据字典的显示的值（对应UI层显示）
     */
    public String getLabel();
}
