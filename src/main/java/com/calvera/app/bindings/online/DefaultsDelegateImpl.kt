/*
 * Supplies the fixed default content that a DefaultsDelegate hands out: catalogue entries for
 * codes, news and reference material, grouped into lists and sections, and sets of rubr ids for
 * favorites and code summaries. Every entry is built once as a private field of the instance and
 * shared by all getters, so one edit to a field shows up in every list that names it. Each getter
 * runs its body again on every read and returns freshly built lists and wrappers around those
 * shared entries. Two flows read RemoteConfig state and emit only updated states, next to static
 * values that carry no remote data. No call order is required.
 */
package com.calvera.app.bindings.online

import app.search.InfoList as ReferenceSections
import app.search.InfoListGroup as ReferenceSection
import app.search.ReviewList as NewsList
import app.search.FilterDefaults as FeedDefaults
import app.search.FavoriteIds
import app.search.CodeSummaries
import app.search.ItemList as CodeList

import com.calvera.app.core.HomePromoStore as RemoteConfig
import com.calvera.app.core.AppConfig as Customization
import com.calvera.onlinex.model.CodexListItem as CodeItem
import com.calvera.onlinex.model.ReviewListItem as NewsItem
import com.calvera.onlinex.model.InfoListItem as ReferenceItem
import com.calvera.onlinex.repository.DefaultsDelegate

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Both constructor values are held for the life of the instance. customization is read on each
 * cacheKey access, and remoteConfig is read only when a collector subscribes to one of the two
 * flows. This class keeps no copy of what either returns.
 */
class DefaultsDelegateImpl(
    private val customization: Customization,
    private val remoteConfig: RemoteConfig,
) : DefaultsDelegate {
    /**
     * This is a getter rather than a stored value, so each access reads
     * customization.defaultServer again. If that setting differs between two reads, the key
     * differs too. The key is that string alone, with nothing added to it.
     */
    override val cacheKey: String get() {
        return customization.defaultServer
    }

    /**
     * Each entry takes a title and three more strings in one fixed order, and the news and
     * reference types use the same four-argument layout. Where this class pulls a single value out
     * of an entry, it uses only rubr. The title and the other positions are passed on inside the
     * whole item.
     */
    private val codeDoc01: CodeItem = CodeItem(
        "Налоговый кодекс (часть 1)",
        "50061",
        "LAW",
        "453492"
    )

    private val codeDoc02: CodeItem = CodeItem(
        "Налоговый кодекс (часть 2)",
        "50062",
        "LAW",
        "453953"
    )

    private val codeDoc03: CodeItem = CodeItem(
        "Гражданский кодекс (часть 1)",
        "50063",
        "LAW",
        "452991"
    )

    private val codeDoc04: CodeItem = CodeItem(
        "Гражданский кодекс (часть 2)",
        "50064",
        "LAW",
        "449455"
    )

    private val codeDoc05: CodeItem = CodeItem(
        "Гражданский кодекс (часть 3)",
        "50065",
        "LAW",
        "452892"
    )

    private val codeDoc06: CodeItem = CodeItem(
        "Гражданский кодекс (часть 4)",
        "50128",
        "LAW",
        "420488"
    )

    private val codeDoc07: CodeItem = CodeItem(
        "Гражданский процессуальный кодекс",
        "50130",
        "LAW",
        "450444"
    )

    private val codeDoc08: CodeItem = CodeItem(
        "Арбитражный процессуальный кодекс",
        "50131",
        "LAW",
        "442362"
    )

    private val codeDoc09: CodeItem = CodeItem(
        "Кодекс об административных правонарушениях",
        "50132",
        "LAW",
        "444863"
    )

    private val codeDoc10: CodeItem = CodeItem(
        "Кодекс административного судопроизводства",
        "50169",
        "LAW",
        "452757"
    )

    private val codeDoc11: CodeItem = CodeItem(
        "Таможенный кодекс Евразийского экономического союза",
        "50174",
        "LAW",
        "380602"
    )

    private val codeDoc12: CodeItem = CodeItem(
        "Трудовой кодекс",
        "50134",
        "LAW",
        "433304"
    )

    private val codeDoc13: CodeItem = CodeItem(
        "Земельный кодекс",
        "50135",
        "LAW",
        "452764"
    )

    private val codeDoc14: CodeItem = CodeItem(
        "Семейный кодекс",
        "50136",
        "LAW",
        "453308"
    )

    private val codeDoc15: CodeItem = CodeItem(
        "Жилищный кодекс",
        "50137",
        "LAW",
        "442442"
    )

    private val codeDoc16: CodeItem = CodeItem(
        "Бюджетный кодекс",
        "50138",
        "LAW",
        "454253"
    )

    private val codeDoc17: CodeItem = CodeItem(
        "Уголовный кодекс",
        "50139",
        "LAW",
        "444861"
    )

    private val codeDoc18: CodeItem = CodeItem(
        "Уголовно-процессуальный кодекс",
        "50140",
        "LAW",
        "444860"
    )

    private val codeDoc19: CodeItem = CodeItem(
        "Уголовно-исполнительный кодекс",
        "50141",
        "LAW",
        "443777"
    )

    private val codeDoc20: CodeItem = CodeItem(
        "Лесной кодекс",
        "50142",
        "LAW",
        "440497"
    )

    private val codeDoc21: CodeItem = CodeItem(
        "Воздушный кодекс",
        "50143",
        "LAW",
        "442400"
    )

    private val codeDoc22: CodeItem = CodeItem(
        "Водный кодекс",
        "50144",
        "LAW",
        "440366"
    )

    private val codeDoc23: CodeItem = CodeItem(
        "Кодекс внутреннего водного транспорта",
        "50145",
        "LAW",
        "451772"
    )

    private val codeDoc24: CodeItem = CodeItem(
        "Кодекс торгового мореплавания",
        "50146",
        "LAW",
        "431875"
    )

    private val codeDoc25: CodeItem = CodeItem(
        "Градостроительный кодекс",
        "50147",
        "LAW",
        "437094"
    )

    /**
     * The 22 news entries feed two lists with different cuts. reviewList takes newsDoc01 to
     * newsDoc08 as whole items. codeSummaries takes the rubr of newsDoc01 to newsDoc07, and
     * favoriteIds takes the rubr of a later set that starts at newsDoc09.
     */
    private val newsDoc01: NewsItem = NewsItem(
        "Новое в законодательстве",
        "50119",
        "LAW",
        "36589"
    )

    private val newsDoc02: NewsItem = NewsItem(
        "Новости для бухгалтера",
        "50121",
        "LAW",
        "179583"
    )

    private val newsDoc03: NewsItem = NewsItem(
        "Новости для юриста",
        "50170",
        "LAW",
        "179580"
    )

    private val newsDoc04: NewsItem = NewsItem(
        "Новости для бухгалтера бюджетной организации",
        "50172",
        "LAW",
        "204700"
    )

    private val newsDoc05: NewsItem = NewsItem(
        "Новости для специалиста по закупкам",
        "50171",
        "LAW",
        "179581"
    )

    private val newsDoc06: NewsItem = NewsItem(
        "Новости для специалиста по кадрам",
        "50173",
        "LAW",
        "207705"
    )

    private val newsDoc07: NewsItem = NewsItem(
        "Новости для специалиста организации здравоохранения",
        "50350",
        "LAW",
        "308021"
    )

    /**
     * newsDoc08 is the one entry that reviewList adds beyond the seven it shares with
     * codeSummaries. It appears in no rubr set or id list built here.
     */
    private val newsDoc08: NewsItem = NewsItem(
        "Перечень документов, измененных за неделю в системе КонсультантПлюс",
        "50120",
        "LAW",
        "33770"
    )

    /**
     * From here on, news entries are not part of reviewList. The ones picked by favoriteIds enter
     * only as rubr values inside a set.
     */
    private val newsDoc09: NewsItem = NewsItem(
        "Антикризисные меры",
        "50195",
        "LAW",
        "458062"
    )

    private val newsDoc10: NewsItem = NewsItem(
        "Изменения в связи с коронавирусом",
        "50176",
        "LAW",
        "348585"
    )

    private val newsDoc11: NewsItem = NewsItem(
        "Изменения налогового законодательства",
        "50158",
        "LAW",
        "431305"
    )

    private val newsDoc12: NewsItem = NewsItem(
        "Изменения законодательства для бухгалтера бюджетной организации",
        "50186",
        "LAW",
        "431307"
    )

    private val newsDoc13: NewsItem = NewsItem(
        "Изменения гражданского законодательства",
        "50156",
        "LAW",
        "431315"
    )

    private val newsDoc14: NewsItem = NewsItem(
        "Изменения в закупках по 44-ФЗ и 223-ФЗ",
        "50168",
        "LAW",
        "431675"
    )

    private val newsDoc15: NewsItem = NewsItem(
        "Изменения корпоративного законодательства",
        "50187",
        "LAW",
        "431314"
    )

    private val newsDoc16: NewsItem = NewsItem(
        "Изменения трудового законодательства",
        "50188",
        "LAW",
        "431300"
    )

    private val newsDoc17: NewsItem = NewsItem(
        "Изменения процессуального законодательства",
        "50189",
        "LAW",
        "324356"
    )

    private val newsDoc18: NewsItem = NewsItem(
        "Изменения КоАП РФ",
        "50190",
        "LAW",
        "431316"
    )

    private val newsDoc19: NewsItem = NewsItem(
        "Изменения УК РФ",
        "50191",
        "LAW",
        "437737"
    )

    private val newsDoc20: NewsItem = NewsItem(
        "Изменения законодательства о банкротстве",
        "50192",
        "LAW",
        "431323"
    )

    private val newsDoc21: NewsItem = NewsItem(
        "Изменения законодательства в сфере торговли",
        "50193",
        "LAW",
        "431306"
    )

    private val newsDoc22: NewsItem = NewsItem(
        "Актуальные темы",
        "50148",
        "LAW",
        "459572"
    )

    /**
     * The 76 reference entries are spread over the infoList sections, favoriteIds and
     * codeSummaries, and one entry may sit in several of them. For example, refDoc21 is in the
     * labour section, in favoriteIds and in codeSummaries, so changing it changes all three.
     */
    private val refDoc01: ReferenceItem = ReferenceItem(
        "Перечень антикризисных мер",
        "50194",
        "LAW",
        "411198"
    )

    private val refDoc02: ReferenceItem = ReferenceItem(
        "Судебная практика в связи с антикризисными мерами",
        "50196",
        "LAW",
        "418260"
    )

    private val refDoc03: ReferenceItem = ReferenceItem(
        "Антикризисные меры в субъектах Российской Федерации",
        "50180",
        "LAW",
        "415814"
    )

    /**
     * refDoc04 sits in the first infoList section and also in favoriteIds. Its rubr therefore
     * counts as a favorite id while the whole entry is shown in a section.
     */
    private val refDoc04: ReferenceItem = ReferenceItem(
        "Перечень мер в связи с коронавирусом (COVID-19)",
        "50177",
        "LAW",
        "348585"
    )

    private val refDoc05: ReferenceItem = ReferenceItem(
        "Производственный календарь",
        "50070",
        "LAW",
        "419959"
    )

    private val refDoc06: ReferenceItem = ReferenceItem(
        "Календарь бухгалтера",
        "50069",
        "LAW",
        "434934"
    )

    private val refDoc07: ReferenceItem = ReferenceItem(
        "Календарь представления статистической отчетности",
        "50154",
        "LAW",
        "435733"
    )

    private val refDoc08: ReferenceItem = ReferenceItem(
        "Календарь кадровика",
        "50175",
        "LAW",
        "435412"
    )

    private val refDoc09: ReferenceItem = ReferenceItem(
        "Правовой календарь",
        "50161",
        "LAW",
        "457366"
    )

    private val refDoc10: ReferenceItem = ReferenceItem(
        "Таможенный календарь",
        "50165",
        "LAW",
        "435960"
    )

    private val refDoc11: ReferenceItem = ReferenceItem(
        "Формы налогового учета и отчетности",
        "50074",
        "LAW",
        "32451"
    )

    private val refDoc12: ReferenceItem = ReferenceItem(
        "Формы первичных учетных документов",
        "50075",
        "LAW",
        "32449"
    )

    private val refDoc13: ReferenceItem = ReferenceItem(
        "Формы бухгалтерской отчетности",
        "50073",
        "LAW",
        "32453"
    )

    private val refDoc14: ReferenceItem = ReferenceItem(
        "Формы статистического наблюдения",
        "50067",
        "LAW",
        "52009"
    )

    private val refDoc15: ReferenceItem = ReferenceItem(
        "Формы учета и отчетности бюджетных, казенных, автономных учреждений",
        "50151",
        "LAW",
        "7445"
    )

    /**
     * The third argument here is MLAW rather than LAW. The same holds for refDoc33, 66, 67, 68, 71
     * and 72. Every one of these entries is listed in favoriteIds, and none is placed in an
     * infoList section.
     */
    private val refDoc16: ReferenceItem = ReferenceItem(
        "Формы, утвержденные на региональном уровне",
        "50315",
        "MLAW",
        "56062"
    )

    private val refDoc17: ReferenceItem = ReferenceItem(
        "Курсы доллара США, евро и китайского юаня",
        "50077",
        "LAW",
        "436460"
    )

    private val refDoc18: ReferenceItem = ReferenceItem(
        "Курсы иностранных валют",
        "50078",
        "LAW",
        "40789"
    )

    /**
     * refDoc19 is in the rates section and also in codeSummaries, where it is listed between two
     * calendar entries rather than after them.
     */
    private val refDoc19: ReferenceItem = ReferenceItem(
        "Ключевая ставка и ставка рефинансирования",
        "50081",
        "LAW",
        "12453"
    )

    private val refDoc20: ReferenceItem = ReferenceItem(
        "Иные ставки и нормативы Банка России",
        "50316",
        "LAW",
        "101151"
    )

    private val refDoc21: ReferenceItem = ReferenceItem(
        "Минимальный размер оплаты труда в РФ",
        "50086",
        "LAW",
        "15189"
    )

    private val refDoc22: ReferenceItem = ReferenceItem(
        "Прожиточный минимум",
        "50088",
        "LAW",
        "33936"
    )

    private val refDoc23: ReferenceItem = ReferenceItem(
        "Индекс потребительских цен",
        "50085",
        "LAW",
        "19571"
    )

    private val refDoc24: ReferenceItem = ReferenceItem(
        "ЕКС, ЕТКС",
        "50312",
        "LAW",
        "97378"
    )

    private val refDoc25: ReferenceItem = ReferenceItem(
        "Профессиональные стандарты",
        "50282",
        "LAW",
        "157436"
    )

    private val refDoc26: ReferenceItem = ReferenceItem(
        "Охрана труда. Нормы труда",
        "50317",
        "LAW",
        "182373"
    )

    private val refDoc27: ReferenceItem = ReferenceItem(
        "Сроки хранения документов",
        "50318",
        "LAW",
        "121777"
    )

    private val refDoc28: ReferenceItem = ReferenceItem(
        "Пособия и льготы",
        "50319",
        "LAW",
        "315739"
    )

    private val refDoc29: ReferenceItem = ReferenceItem(
        "Районные коэффициенты и надбавки",
        "50320",
        "LAW",
        "118861"
    )

    private val refDoc30: ReferenceItem = ReferenceItem(
        "Пенсионное обеспечение",
        "50321",
        "LAW",
        "43487"
    )

    private val refDoc31: ReferenceItem = ReferenceItem(
        "Праздничные дни",
        "50071",
        "LAW",
        "19238"
    )

    private val refDoc32: ReferenceItem = ReferenceItem(
        "Среднемесячная заработная плата в РФ",
        "50089",
        "LAW",
        "326052"
    )

    private val refDoc33: ReferenceItem = ReferenceItem(
        "Квоты для приема на работу",
        "50322",
        "MLAW",
        "61143"
    )

    private val refDoc34: ReferenceItem = ReferenceItem(
        "КБК доходов",
        "50286",
        "LAW",
        "57332"
    )

    private val refDoc35: ReferenceItem = ReferenceItem(
        "Ставки налогов и других обязательных платежей, установленные федеральным законодательством",
        "50093",
        "LAW",
        "49412"
    )

    private val refDoc36: ReferenceItem = ReferenceItem(
        "Тарифы страховых взносов",
        "50324",
        "LAW",
        "93256"
    )

    private val refDoc37: ReferenceItem = ReferenceItem(
        "Плата за негативное воздействие на окружающую среду. Экологический сбор",
        "50325",
        "LAW",
        "154375"
    )

    private val refDoc38: ReferenceItem = ReferenceItem(
        "Государственная пошлина",
        "50292",
        "LAW",
        "52444"
    )

    private val refDoc39: ReferenceItem = ReferenceItem(
        "Пени, взыскиваемые в случае задержки уплаты налогов",
        "50095",
        "LAW",
        "17970"
    )

    private val refDoc40: ReferenceItem = ReferenceItem(
        "Ставки налогов и других обязательных платежей, действующие в регионах РФ",
        "50094",
        "LAW",
        "419295"
    )

    private val refDoc41: ReferenceItem = ReferenceItem(
        "Бухгалтерский учет и финансовая отчетность: российские и международные стандарты",
        "50164",
        "LAW",
        "140000"
    )

    private val refDoc42: ReferenceItem = ReferenceItem(
        "Материалы по вопросам налогообложения, аудита",
        "50109",
        "LAW",
        "438355"
    )

    private val refDoc43: ReferenceItem = ReferenceItem(
        "Пожарная безопасность",
        "50326",
        "LAW",
        "106125"
    )

    private val refDoc44: ReferenceItem = ReferenceItem(
        "Промышленная безопасность",
        "50327",
        "LAW",
        "164519"
    )

    private val refDoc45: ReferenceItem = ReferenceItem(
        "ПУЭ",
        "50328",
        "LAW",
        "98464"
    )

    private val refDoc46: ReferenceItem = ReferenceItem(
        "Санитарные нормы и правила",
        "50329",
        "LAW",
        "159501"
    )

    private val refDoc47: ReferenceItem = ReferenceItem(
        "Технические регламенты",
        "50283",
        "LAW",
        "115411"
    )

    private val refDoc48: ReferenceItem = ReferenceItem(
        "Государственный контроль. Перечень обязательных требований",
        "50330",
        "LAW",
        "403246"
    )

    private val refDoc49: ReferenceItem = ReferenceItem(
        "Антикоррупционная деятельность",
        "50333",
        "LAW",
        "128983"
    )

    private val refDoc50: ReferenceItem = ReferenceItem(
        "Нормы возмещения командировочных расходов",
        "50090",
        "LAW",
        "57929"
    )

    private val refDoc51: ReferenceItem = ReferenceItem(
        "Структура и функции органов исполнительной власти и управления",
        "50334",
        "LAW",
        "120971"
    )

    private val refDoc52: ReferenceItem = ReferenceItem(
        "Иная информация для бюджетных организаций",
        "50335",
        "LAW",
        "428448"
    )

    private val refDoc53: ReferenceItem = ReferenceItem(
        "Регистрация юридических лиц и ИП",
        "50336",
        "LAW",
        "197210"
    )

    private val refDoc54: ReferenceItem = ReferenceItem(
        "Претензионный, досудебный порядок урегулирования спора",
        "50337",
        "LAW",
        "188617"
    )

    private val refDoc55: ReferenceItem = ReferenceItem(
        "Перечни документов, необходимых для совершения юридически значимых действий",
        "50110",
        "LAW",
        "149244"
    )

    private val refDoc56: ReferenceItem = ReferenceItem(
        "Ответственность за нарушение правил дорожного движения",
        "50338",
        "LAW",
        "101627"
    )

    private val refDoc57: ReferenceItem = ReferenceItem(
        "Условия и порядок вступления в силу нормативных актов",
        "50108",
        "LAW",
        "22472"
    )

    private val refDoc58: ReferenceItem = ReferenceItem(
        "Иная юридическая информация",
        "50339",
        "LAW",
        "442531"
    )

    private val refDoc59: ReferenceItem = ReferenceItem(
        "Государственный реестр лекарственных средств",
        "50160",
        "LAW",
        "131633"
    )

    private val refDoc60: ReferenceItem = ReferenceItem(
        "Стандарты и порядки оказания медицинской помощи",
        "50341",
        "LAW",
        "141711"
    )

    private val refDoc61: ReferenceItem = ReferenceItem(
        "Формы медицинской учетной документации",
        "50349",
        "LAW",
        "303253"
    )

    private val refDoc62: ReferenceItem = ReferenceItem(
        "Иные материалы в сфере медицины и фармацевтики",
        "50366",
        "LAW",
        "458072"
    )

    private val refDoc63: ReferenceItem = ReferenceItem(
        "Федеральные органы исполнительной власти",
        "50342",
        "LAW",
        "65443"
    )

    private val refDoc64: ReferenceItem = ReferenceItem(
        "Судебные органы",
        "50101",
        "LAW",
        "56552"
    )

    private val refDoc65: ReferenceItem = ReferenceItem(
        "Прокуратура",
        "50343",
        "LAW",
        "63774"
    )

    private val refDoc66: ReferenceItem = ReferenceItem(
        "Судебные приставы",
        "50102",
        "MLAW",
        "70845"
    )

    private val refDoc67: ReferenceItem = ReferenceItem(
        "Адвокатура",
        "50099",
        "MLAW",
        "51938"
    )

    private val refDoc68: ReferenceItem = ReferenceItem(
        "Нотариат",
        "50100",
        "MLAW",
        "15241"
    )

    private val refDoc69: ReferenceItem = ReferenceItem(
        "Налоговые органы",
        "50097",
        "LAW",
        "60969"
    )

    private val refDoc70: ReferenceItem = ReferenceItem(
        "Государственные внебюджетные фонды",
        "50344",
        "LAW",
        "60971"
    )

    private val refDoc71: ReferenceItem = ReferenceItem(
        "Органы государственной власти и местного самоуправления субъектов РФ",
        "50345",
        "MLAW",
        "176980"
    )

    private val refDoc72: ReferenceItem = ReferenceItem(
        "Иные органы и организации",
        "50105",
        "MLAW",
        "49795"
    )

    private val refDoc73: ReferenceItem = ReferenceItem(
        "ЖКХ. Строительство. Землепользование",
        "50346",
        "LAW",
        "39473"
    )

    private val refDoc74: ReferenceItem = ReferenceItem(
        "Образовательные стандарты",
        "50347",
        "LAW",
        "142304"
    )

    private val refDoc75: ReferenceItem = ReferenceItem(
        "Тарифы и правила перевозки",
        "50348",
        "LAW",
        "110492"
    )

    private val refDoc76: ReferenceItem = ReferenceItem(
        "Иные материалы",
        "50116",
        "LAW",
        "199515"
    )

    /**
     * Only updated remote-config states get through, so collectors see
     * nothing until one of those arrives. Other states are dropped, not turned into a null or
     * empty value. The map does not drop repeats, so two passing states in a row emit the hidden
     * rubrics twice even if they are equal both times.
     */
    override val itemListFlow get() = remoteConfig.stateFlow
        .filter { it.isUpdated }
        .map { FeedDefaults(it.homeHideRubr) }

    /**
     * This is always an empty set, built fresh on each read. Unlike itemListFlow, which carries
     * homeHideRubr from remote config, this value holds no rubrics and needs no collector. It can
     * be read at once, with no wait for an updated state.
     */
    override val filterDefaults: FeedDefaults get() {
        return FeedDefaults(emptySet())
    }

    /**
     * Builds twelve sections on each read, each one a header string plus an ordered list of
     * entries. The order inside each listOf call is the order passed on. Nothing checks section
     * membership against favoriteIds or codeSummaries, so the three must be edited separately.
     */
    override val infoList: ReferenceSections get() {
        // The first section holds only two entries, refDoc03 and refDoc04. Its header is in upper
        // case while later headers are not, and every header string is passed on exactly as
        // written.
        val general = ReferenceSection(
            "АНТИКРИЗИСНЫЕ МЕРЫ",
            listOf(
                refDoc03,
                refDoc04,
            )
        )

        // Holds refDoc05 to refDoc10 in field order. The first five also feed codeSummaries as
        // rubr ids, but refDoc10 does not.
        val calendars = ReferenceSection(
            "Календари",
            listOf(
                refDoc05,
                refDoc06,
                refDoc07,
                refDoc08,
                refDoc09,
                refDoc10,
            )
        )

        // Holds refDoc11 to refDoc15. refDoc16, the MLAW forms entry, is not in this section.
        val forms = ReferenceSection(
            "Формы в MS-Word, MS-Excel и графических форматах",
            listOf(
                refDoc11,
                refDoc12,
                refDoc13,
                refDoc14,
                refDoc15,
            )
        )

        val rates = ReferenceSection(
            "Курсы валют. Ставки и нормативы Банка России",
            listOf(
                refDoc17,
                refDoc18,
                refDoc19,
                refDoc20,
            )
        )

        // Holds eleven entries: refDoc21 to refDoc28, then refDoc30 to refDoc32. refDoc29 and
        // refDoc33 stay out of this section even though both are in favoriteIds.
        val labour = ReferenceSection(
            "Трудовые отношения, социальная сфера",
            listOf(
                refDoc21,
                refDoc22,
                refDoc23,
                refDoc24,
                refDoc25,
                refDoc26,
                refDoc27,
                refDoc28,
                refDoc30,
                refDoc31,
                refDoc32,
            )
        )

        val taxes = ReferenceSection(
            "Налогообложение, бухгалтерский учет, аудит",
            listOf(
                refDoc34,
                refDoc35,
                refDoc36,
                refDoc37,
                refDoc38,
                refDoc39,
                refDoc40,
                refDoc41,
                refDoc42,
            )
        )

        val regulation = ReferenceSection(
            "Государственный контроль. Технические нормы и правила",
            listOf(
                refDoc43,
                refDoc44,
                refDoc45,
                refDoc46,
                refDoc48,
            )
        )

        val info = ReferenceSection(
            "Справочная информация для бюджетных организаций",
            listOf(
                refDoc49,
                refDoc50,
                refDoc51,
                refDoc52,
            )
        )

        val law = ReferenceSection(
            "Справочная юридическая информация",
            listOf(
                refDoc53,
                refDoc54,
                refDoc55,
                refDoc56,
                refDoc57,
                refDoc58,
            )
        )

        val med = ReferenceSection(
            "Медицина и фармацевтика",
            listOf(
                refDoc59,
                refDoc60,
                refDoc61,
                refDoc62,
            )
        )

        // Takes refDoc63, 64, 65, 69 and 70. It skips refDoc66 to refDoc68, refDoc71 and refDoc72,
        // all MLAW entries that appear only in favoriteIds.
        val org = ReferenceSection(
            "Адресно-реквизитная информация",
            listOf(
                refDoc63,
                refDoc64,
                refDoc65,
                refDoc69,
                refDoc70,
            )
        )

        val other = ReferenceSection(
            "Иная справочная информация",
            listOf(
                refDoc73,
                refDoc74,
                refDoc75,
                refDoc76,
            )
        )

        // Sections are passed on in this order, with general first and other last. Adding a
        // section means building it above and also naming it in this list. A section that is built
        // but left out of this list is discarded.
        return ReferenceSections(
            listOf(
                general,
                calendars,
                forms,
                rates,
                labour,
                taxes,
                regulation,
                info,
                law,
                med,
                org,
                other)
        )
    }

    /**
     * Builds one set of rubr ids from 12 news entries and 31 reference entries. Only rubr is kept,
     * so entries with the same rubr fold into one member, and the result holds at most 43 ids.
     * This is the static counterpart of favoritesFlow, but nothing links the two, so these ids do
     * not follow remote config.
     */
    override val favoriteIds: FavoriteIds get() {
        // toSet keeps first-seen order, so ids come out in listing order. If a rubr repeats, it
        // keeps its first position.
        val news = listOf(
            newsDoc09,
            newsDoc11,
            newsDoc12,
            newsDoc13,
            newsDoc14,
            newsDoc15,
            newsDoc16,
            newsDoc18,
            newsDoc19,
            newsDoc20,
            newsDoc21,
            newsDoc22,
        ).map { it.rubr }.toSet()

        // This mixes entries that are shown in infoList sections with entries shown in none, such
        // as the MLAW ones and refDoc29. Membership here does not depend on section membership.
        val reference = listOf(
            refDoc04,
            refDoc16,
            refDoc20,
            refDoc21,
            refDoc22,
            refDoc24,
            refDoc26,
            refDoc28,
            refDoc29,
            refDoc30,
            refDoc31,
            refDoc33,
            refDoc35,
            refDoc37,
            refDoc40,
            refDoc41,
            refDoc42,
            refDoc48,
            refDoc53,
            refDoc57,
            refDoc58,
            refDoc59,
            refDoc64,
            refDoc66,
            refDoc67,
            refDoc68,
            refDoc71,
            refDoc72,
            refDoc73,
            refDoc75,
            refDoc76,
        ).map { it.rubr }.toSet()

        // Adding an iterable to a set gives a new set, so an id present in both parts is kept
        // once, and news ids come before reference ids in iteration order. For example, if one
        // news entry and one reference entry shared a rubr, the result would hold 42 ids instead
        // of 43.
        return FavoriteIds(news + reference)
    }

    /**
     * Unlike favoriteIds, the parts here are lists, so both order and duplicates are kept. The
     * result is 8 code ids, then 7 reference ids, then 7 news ids, 22 in all.
     */
    override val codeSummaries: CodeSummaries get() {
        // Only 8 of the 25 code entries are picked, and not in field order: codeDoc12 comes before
        // codeDoc09. Moving an entry in this list moves its id in the result.
        val codes = listOf(
            codeDoc01, // Налоговый кодекс (часть 1)
            codeDoc02, // Налоговый кодекс (часть 2)
            codeDoc03, // Гражданский кодекс (часть 1)
            codeDoc04, // Гражданский кодекс (часть 2)
            codeDoc05, // Гражданский кодекс (часть 3)
            codeDoc06, // Гражданский кодекс (часть 4)
            codeDoc12, // Трудовой кодекс
            codeDoc09, // Кодекс об административных правонарушениях
        ).map { it.rubr }

        // refDoc19 sits between refDoc06 and refDoc07, so the id order here is not the field
        // order. refDoc21 closes the reference part.
        val reference = listOf(
            refDoc05, // Производственный календарь
            refDoc06, // Календарь бухгалтера
            refDoc19, // Ключевая ставка и ставка рефинансирования
            refDoc07, // Календарь представления статистической отчетности
            refDoc08, // Календарь кадровика
            refDoc09, // Правовой календарь
            refDoc21, // Минимальный размер оплаты труда в РФ
        ).map { it.rubr }

        // These seven are the first seven entries of reviewList. newsDoc08 is in reviewList but
        // not here.
        val news = listOf(
            newsDoc01,
            newsDoc02,
            newsDoc03,
            newsDoc04,
            newsDoc05,
            newsDoc06,
            newsDoc07,
        ).map { it.rubr }

        // Adding one list to another concatenates them, so a rubr shared by two parts would be
        // kept twice. For example, 8 + 7 + 7 gives 22 ids: codes at indices 0 to 7, reference at 8
        // to 14 and news at 15 to 21.
        val n = codes + reference + news

        return CodeSummaries(n)
    }

    /**
     * This uses the same filter as itemListFlow, so both flows emit on the same upstream states,
     * one mapping to the hidden rubrics and this one to the full ones. Repeated equal values
     * are passed on, so a collector that reacts to changes has to compare them itself.
     */
    override val favoritesFlow get() = remoteConfig.stateFlow
        .filter { it.isUpdated }
        .map { FavoriteIds(it.homeFullRubr) }

    /**
     * Holds eight whole news entries in field order, newsDoc01 to newsDoc08. The list and its
     * wrapper are new on each read, while the entries are the shared fields.
     */
    override val reviewList: NewsList get() {
        return NewsList(
            listOf(
                newsDoc01,
                newsDoc02,
                newsDoc03,
                newsDoc04,
                newsDoc05,
                newsDoc06,
                newsDoc07,
                newsDoc08,
            )
        )
    }

    /**
     * Lists all 25 code entries in field order, codeDoc01 to codeDoc25, so this is the one getter
     * that names every code field. codeSummaries draws the rubr of a reordered subset of these
     * same instances.
     */
    override val itemList: CodeList get() {
        return CodeList(
            listOf(
                codeDoc01, // Налоговый кодекс (часть 1)
                codeDoc02, // Налоговый кодекс (часть 2)
                codeDoc03, // Гражданский кодекс (часть 1)
                codeDoc04, // Гражданский кодекс (часть 2)
                codeDoc05, // Гражданский кодекс (часть 3)
                codeDoc06, // Гражданский кодекс (часть 4)
                codeDoc07, // Гражданский процессуальный кодекс
                codeDoc08, // Арбитражный процессуальный кодекс
                codeDoc09, // Кодекс об административных правонарушениях
                codeDoc10, // Кодекс административного судопроизводства
                codeDoc11, // Таможенный кодекс Евразийского экономического союза
                codeDoc12, // Трудовой кодекс
                codeDoc13, // Земельный кодекс
                codeDoc14, // Семейный кодекс
                codeDoc15, // Жилищный кодекс
                codeDoc16, // Бюджетный кодекс
                codeDoc17, // Уголовный кодекс
                codeDoc18, // Уголовно-процессуальный кодекс
                codeDoc19, // Уголовно-исполнительный кодекс
                codeDoc20, // Лесной кодекс
                codeDoc21, // Воздушный кодекс
                codeDoc22, // Водный кодекс
                codeDoc23, // Кодекс внутреннего водного транспорта
                codeDoc24, // Кодекс торгового мореплавания
                codeDoc25, // Градостроительный кодекс
            )
        )
    }

}
