package com.calvera.app.search;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Модель ключевой фразы.
 */
public class KeyphraseCriteria extends SearchCriteria implements Serializable {
    private static final long serialVersionUID = -5161605831137007812L;

    private String _keyphrase;

    /**
     * Конструктор модели ключевой фразы
     *
     * @param keyphrase ключевая фраза
     */
    public KeyphraseCriteria(String keyphrase) {
        _keyphrase = keyphrase;
    }

    /**
     * Для KeyphraseCriteria сравниваем только ключевые фразы. Иначе сравниваем средствами базового класса
     */
    @Override
    public boolean equals(Object o) {
        // Only the keyphrase is compared. Base fields such as mode or cacheId are ignored, so two
        // keyphrase criteria with the same text are equal.
        if (o instanceof KeyphraseCriteria) {
            KeyphraseCriteria comparable = (KeyphraseCriteria) o;
            return TextUtils.equals(_keyphrase, comparable._keyphrase);
        } else {
            // SearchCriteria does not override equals, so any object that is not a
            // KeyphraseCriteria equals this one only if it is the same instance.
            return super.equals(o);
        }
    }

    @Override
    protected boolean isKeyphraseEmpty() {
        return TextUtils.isEmpty(_keyphrase);
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(_keyphrase))
            return super.hashCode();
        return _keyphrase.hashCode();
    }

    /**
     * Получить ключевую фразу
     *
     * @return ключевая фраза
     */
    public String getKeyphrase() {
        return _keyphrase;
    }
}
