/*
 * Persists banner display state in a private SharedPreferences file. It stores the set of banner
 * names marked shown, a JSON list of snooze entries, and integer event counters kept under each
 * counter's own key. The shown set and the snooze list are mirrored in lazily created
 * MutableStateFlows. Each flow is seeded from preferences on first access and updated after each
 * save, so observers see every change made through this class. Counter names are also collected
 * into a string set stored next to their values.
 */
package com.calvera.app.banners.domain

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.flow.MutableStateFlow

class BannerSettingsStorage(private val context: Context) {
    private val prefsName = "bannersSettings"
    private val countersKey = "countersSet"
    private val snoozedKey = "snoozedList"
    private val notShownKey = "bannersNotShow"

    private val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    // StateFlows for reactive updates
    @get:JvmName("notShownFlowValue") private val notShownFlow: MutableStateFlow<Set<String>> by lazy { createNotShownFlow() }
    /**
     * Both flows are lazy, so preferences are read only when a flow is first requested or when a
     * save first assigns to it.
     */
    @get:JvmName("snoozedFlowValue") private val snoozedFlow: MutableStateFlow<List<SnoozedObject>> by lazy { createSnoozedFlow() }
    private val snoozedCodec = SnoozedListCodec()

    private fun loadNotShown(): Set<String> {
        return prefs.getStringSet(notShownKey, HashSet()) ?: HashSet()
    }

    private fun loadSnoozed(): List<SnoozedObject> {
        val serializedList = prefs.getString(snoozedKey, "[]") ?: "[]"
        return snoozedCodec.parseSnoozedList(serializedList)
    }

    private fun saveNotShown(value: Set<String>) {
        val editor = prefs.edit()
        editor.putStringSet(notShownKey, value)
        // commit writes synchronously before the flow is updated, so a collector that reads
        // preferences again sees the new set.
        editor.commit()

        notShownFlow.value = value
    }

    private fun saveSnoozed(value: List<SnoozedObject>) {
        val editor = prefs.edit()
        val serializedList = snoozedCodec.writeSnoozedList(value)
        editor.putString(snoozedKey, serializedList)
        editor.commit()

        snoozedFlow.value = value
    }

    private fun createNotShownFlow(): MutableStateFlow<Set<String>> {
        // Start with the current value
        val initialValue = loadNotShown()
        return MutableStateFlow(initialValue)
    }

    private fun createSnoozedFlow(): MutableStateFlow<List<SnoozedObject>> {
        // Start with the current value
        val initialValue = loadSnoozed()
        return MutableStateFlow(initialValue)
    }

    fun addNotShown(name: String) {
        name.let {
            // A fresh HashSet is built instead of editing the loaded one, and adding a name that
            // is already present leaves the set unchanged.
            val oldList = loadNotShown().toMutableList()
            val newList = HashSet<String>()
            newList.add(name)
            newList.addAll(oldList)
            saveNotShown(newList)
            // remove snooze
            removeSnooze(name)
        }
    }

    fun upsertSnooze(name: String, lastTimeShown: Long, snoozeTime: Long) {
        val snoozeList: MutableList<SnoozedObject> = loadSnoozed().toMutableList()
        var found = false
        // Entries are matched by name. The first match is updated in place, and otherwise a new
        // entry is appended, so repeated calls for one name keep updating a single entry.
        for (snoozed in snoozeList) {
            if (snoozed.name == name) {
                snoozed.lastTimeShown = lastTimeShown
                snoozed.snoozeTime = snoozeTime
                found = true
                break
            }
        }
        if (!found) {
            snoozeList.add(SnoozedObject(name, lastTimeShown, snoozeTime))
        }
        saveSnoozed(snoozeList)
    }

    fun getNotShownFlow(): MutableStateFlow<Set<String>> = notShownFlow
    fun getSnoozedFlow(): MutableStateFlow<List<SnoozedObject>> = snoozedFlow

    /**
     * Counters are stored as ints under the counter name itself, and an unknown name reads as 0.
     */
    fun getCounterValue(key: String): Int {
        return prefs.getInt(key, 0)
    }

    fun isNotShown(counterId: String): Boolean {
        val hashSet = prefs.getStringSet(notShownKey, HashSet())
        return hashSet!!.contains(counterId)
    }

    /**
     * Only the first entry with the name is removed. The list is saved and the flow re-emits even
     * when nothing matched.
     */
    fun removeSnooze(name: String) {
        val snoozeList = loadSnoozed().toMutableList()
        for (snoozed in snoozeList) {
            if (snoozed.name == name) {
                snoozeList.remove(snoozed)
                break
            }
        }
        saveSnoozed(snoozeList)
    }

    class SnoozedListCodec {
        fun parseSnoozedList(serialized: String): MutableList<SnoozedObject> {
            val moshi = Moshi.Builder().build()
            val type = Types.newParameterizedType(
                List::class.java,
                SnoozedObject::class.java
            )
            val jsonAdapter = moshi.adapter<MutableList<SnoozedObject>>(type)
            // Malformed or null JSON yields an empty list instead of an error, so the next
            // upsertSnooze or removeSnooze call saves without the unreadable entries.
            return try {
                jsonAdapter.fromJson(serialized) ?: mutableListOf()
            } catch (e: Exception) {
                mutableListOf()
            }
        }

        fun writeSnoozedList(value: List<SnoozedObject>): String {
            val moshi = Moshi.Builder().build()
            val type = Types.newParameterizedType(
                List::class.java,
                SnoozedObject::class.java
            )
            val jsonAdapter = moshi.adapter<List<SnoozedObject>>(type)
            return jsonAdapter.toJson(value)
        }

    }

    @JsonClass(generateAdapter = true)
    data class SnoozedObject(val name: String, var lastTimeShown: Long, var snoozeTime: Long)

    data class UpdatedCounter(val name: String, val value: Int)

    fun saveCounters(counters: MutableList<UpdatedCounter>) {
        val editor = prefs.edit()

        /**
         * Existing names are copied into a new set before adding, and the name set is written only
         * when a new name appears.
         */
        val countersNames = prefs.getStringSet(countersKey, HashSet())
        val newCountersNames = HashSet<String>()
        countersNames?.let {
            newCountersNames.addAll(it)
        }

        for (counter in counters) {
            if (!newCountersNames.contains(counter.name)) {
                // add name to list
                newCountersNames.add(counter.name)
                editor.putStringSet(countersKey, newCountersNames)
            }
            editor.putInt(counter.name, counter.value)
        }

        /**
         * apply writes asynchronously, unlike the commit used for the shown set and the snooze
         * list.
         */
        editor.apply()
    }
}
