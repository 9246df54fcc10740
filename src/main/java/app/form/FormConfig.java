/*
 * Supplies a fixed JSON form description as one string, built once in the constructor and returned
 * unchanged by getJson. Its userInfo array defines three fields in order: a required name text
 * field, an optional email text field, and an optional specialization drop-down. Text fields carry
 * a validation pattern, an error message and keyboard hints, while the drop-down carries a list of
 * options instead. Headers, placeholders and messages are in Russian.
 */
package app.form;

public final class FormConfig {
    /**
     * Holds the complete JSON text; it is final and set once, so every getJson call on an instance
     * returns the same string.
     */
    private final String json;

    public FormConfig() {
        this.json = " {\n            \"userInfo\": [\n            {\n            \"id\": \"name\",\n            \"validationRegex\": \"^[А-ЯЁа-яёa-zA-z]{1}.*$\",\n            \"failedValidation\": \"Это поле обязательно для заполнения. Введите ФИО, например, Иванов Иван Иванович\",\n            \"header\": \"ФИО\",\n            \"placeholder\": \"Фамилия Имя Отчество\",\n            \"footer\": \"\",\n            \"isRequired\": true,\n            \"type\": \"text\",\n            \"textOptions\": {\n            \"autoCapitalization\": \"words\",\n            \"autoCorrection\": \"on\",\n            \"keyboardType\": \"text\",\n            \"enterButtonType\": \"next\"\n            }\n            },\n            {\n            \"id\": \"email\",\n            \"validationRegex\": \"^[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+[.][a-zA-Z]{2,}$\",\n            \"failedValidation\": \"Введите адрес в формате user@site.ru\",\n            \"header\": \"Email\",\n            \"placeholder\": \"Введите ваш email\",\n            \"footer\": \"Отправим полезную информацию о приложении\",\n            \"isRequired\": false,\n            \"type\": \"text\",\n            \"textOptions\": {\n            \"autoCapitalization\": \"none\",\n            \"autoCorrection\": \"on\",\n            \"keyboardType\": \"email\",\n            \"enterButtonType\": \"next\"\n            }\n            },\n            {\n            \"id\": \"specialization\",\n            \"validationRegex\": null,\n            \"failedValidation\": null,\n            \"header\": \"Профиль\",\n            \"placeholder\": \"Выберите профиль\",\n            \"footer\": \"\",\n            \"isRequired\": false,\n            \"type\": \"dropDownList\",\n            \"list\": [\n            {\n            \"id\": \"buh\",\n            \"value\": \"Бухгалтерия и кадры\",\n            \"newsScopes\": [\n            \"accountant\"\n            ]\n            },\n            {\n            \"id\": \"jur\",\n            \"value\": \"Юрист\",\n            \"newsScopes\": [\n            \"jurist\"\n            ]\n            },\n            {\n            \"id\": \"zakupki\",\n            \"value\": \"Специалист по закупкам\",\n            \"newsScopes\": [\n            \"procurements\"\n            ]\n            },\n            {\n            \"id\": \"budget\",\n            \"value\": \"Бухгалтерия и кадры бюджетной организации\",\n            \"newsScopes\": [\n            \"budget\"\n            ]\n            },\n            {\n            \"id\": \"hr\",\n            \"value\": \"Специалист по кадрам\",\n            \"newsScopes\": [\n            \"hr\"\n            ]\n            },\n            {\n            \"id\": \"universal\",\n            \"value\": \"Универсальный\",\n            \"newsScopes\": [\n            \"accountant\",\n            \"jurist\",\n            \"hr\",\n            \"procurements\"\n            ]\n            },\n            {\n            \"id\": \"budget_universal\",\n            \"value\": \"Универсальный для бюджетной организации\",\n            \"newsScopes\": [\n            \"budget\",\n            \"jurist\",\n            \"procurements\"\n            ]\n            },\n            {\n            \"id\": \"ohrana_truda\",\n            \"value\": \"Специалист по охране труда\",\n            \"newsScopes\": [\n            \"hr\"\n            ]\n            },\n            {\n            \"id\": \"snta\",\n            \"value\": \"Специалист по нормативно-техническим актам\",\n            \"newsScopes\": [\n            \"nta\"\n            ]\n            }\n            ]\n            }\n            ]\n            }";
    }

    public final String getJson() {
        return this.json;
    }
}
