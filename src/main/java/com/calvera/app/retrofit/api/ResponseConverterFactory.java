/*
 * Turns response bodies into the types the CalveRaApi methods declare; Retrofit calls
 * responseBodyConverter with each method's return type. CacheValue<X> is matched on X and mostly
 * parsed as XML through DaoConverter. VersionDao, UpdateInfoDao and AccountDao go through
 * RawDaoConverter without the wrapper, and a few types get their own handlers. Both DAO converters
 * build a DocXmlReader over the body, let a DaoFactory construct the DAO, call validate and turn
 * parser errors into IOException. Every CacheValue made here carries ApiRequestCache.Key.None.
 */
package com.calvera.app.retrofit.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvera.app.daos.AbstractDao;
import com.calvera.app.daos.AccountDao;
import com.calvera.app.daos.CSSDao;
import com.calvera.app.daos.CardDao;
import com.calvera.app.daos.DictDao;
import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocListDao;
import com.calvera.app.daos.DocZoneContentDao;
import com.calvera.app.daos.FileDao;
import com.calvera.app.daos.FragmentListDao;
import com.calvera.app.daos.ListCutsDao;
import com.calvera.app.daos.RefreshDao;
import com.calvera.app.daos.SearchHintsDao;
import com.calvera.app.daos.SearchResultsDao;
import com.calvera.app.daos.SyntaxDao;
import com.calvera.app.daos.TreeListDao;
import com.calvera.app.daos.TreeListEntriesDao;
import com.calvera.app.daos.UpdateInfoDao;
import com.calvera.app.daos.VersionDao;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Converter;
import retrofit2.Retrofit;

import xml.DocXmlReader;

class ResponseConverterFactory extends Converter.Factory {
    /**
     * Builds one DAO from an XML reader; each supported type registers a lambda, usually its
     * constructor.
     */
    interface DaoFactory {
        AbstractDao createDao(DocXmlReader docReader) throws IOException, XmlPullParserException;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only CacheValue types enter this block, and the first type argument picks the handler.
        // CacheValue<Bitmap> matches nothing here and is no plain class either, so it ends at the
        // final null.
        if (type instanceof ParameterizedType &&
                CacheValue.class.equals(((ParameterizedType) type).getRawType())) {
            if (String.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                // string() reads the whole body into memory and closes it.
                return resp -> {
                    return new CacheValue<String>(resp.string(), ApiRequestCache.Key.None.INSTANCE);
                };
            }

            if (SearchResultsDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new DaoConverter(docReader -> new SearchResultsDao(docReader));
            }

            if (SyntaxDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new DaoConverter(docReader -> new SyntaxDao(docReader));
            }

            if (DocInfoDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new DaoConverter(docReader -> new DocInfoDao(docReader));
            }

            if (DictDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new DaoConverter(docReader -> new DictDao(docReader));
            }

            if (DocZoneContentDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                // Unlike its neighbours, this DAO comes from a static factory given 3 as a fixed
                // second argument.
                return new DaoConverter(docReader -> DocZoneContentDao.parseFromXml(docReader, 3));
            }

            if (CardDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new DaoConverter(docReader -> new CardDao(docReader));
            }

            if (FragmentListDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new DaoConverter(docReader -> new FragmentListDao(docReader));
            }

            if (SearchHintsDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new DaoConverter(docReader -> new SearchHintsDao(docReader));
            }

            if (DocListDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new DaoConverter(docReader -> new DocListDao(docReader));
            }

            if (TreeListDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new DaoConverter(docReader -> new TreeListDao(docReader));
            }

            if (TreeListEntriesDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new DaoConverter(docReader -> new TreeListEntriesDao(docReader));
            }

            if (FileDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                // The body is not consumed; only the content type goes into the FileDao.
                return resp -> {
                    try {
                        // A missing Content-Type yields a FileDao with a null type rather than an
                        // error.
                        return new CacheValue<>(new FileDao(null, null, resp.contentType() == null ? null : resp.contentType().toString()), ApiRequestCache.Key.None.INSTANCE);
                    } finally {
                        // Closing releases the connection even though the body was never read.
                        resp.close();
                    }
                };
            }

            if (ListCutsDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new DaoConverter(docReader -> new ListCutsDao(docReader));
            }

            if (CSSDao.class.equals(((ParameterizedType) type).getActualTypeArguments()[0])) {
                return resp -> {
                    // Any other or missing content type closes the body and yields an empty CSSDao
                    // instead of failing.
                    if (resp.contentType() == null || !resp.contentType().toString().equals("text/css")) {
                        resp.close();
                        return new CacheValue<CSSDao>(new CSSDao(), ApiRequestCache.Key.None.INSTANCE);
                    }

                    // The body stays open here and its stream is handed to CSSDao.
                    return new CacheValue<CSSDao>(new CSSDao(resp.byteStream()), ApiRequestCache.Key.None.INSTANCE);
                };
            }
        }

        if (String.class.equals(type)) {
            // For a plain String return type the body is read whole, with no CacheValue.
            return resp -> resp.string();
        }

        if (DocXmlReader.class.equals(type)) {
            return new Converter<ResponseBody, DocXmlReader>() {
                @Override
                public DocXmlReader convert(ResponseBody value) throws IOException {
                    try {
                        // The reader is returned over the live stream, so the body is not closed
                        // here and the caller reads it.
                        return new DocXmlReader(value.byteStream(), null);
                    } catch (XmlPullParserException e) {
                        throw new IOException(e);
                    }
                }
            };
        }

        // VersionDao is parsed and validated like AccountDao, without a CacheValue.
        if (VersionDao.class.equals(type)) {
            return new RawDaoConverter(docReader -> new VersionDao(docReader));
        }

        if (RefreshDao.class.equals(type)) {
            return new Converter<ResponseBody, RefreshDao>() {
                @Override
                public RefreshDao convert(ResponseBody value) {
                    // The refresh reply is never parsed; closing the body only frees the
                    // connection.
                    value.close();
                    return new RefreshDao();
                }
            };
        }

        if (UpdateInfoDao.class.equals(type)) {
            return new RawDaoConverter(docReader -> new UpdateInfoDao(docReader));
        }

        if (Bitmap.class.equals(type)) {
            return new Converter<ResponseBody, Bitmap>() {
                @Override
                public Bitmap convert(ResponseBody value) throws IOException {
                    // decodeStream returns null on undecodable data, which is reported as an
                    // IOException so the Observable delivers it as an error.
                    Bitmap b = BitmapFactory.decodeStream(value.byteStream());
                    if (b == null) {
                        throw new IOException("Response body could not be decoded as a bitmap");
                    }
                    // Density 0 is Bitmap.DENSITY_NONE, so drawing does not rescale the image by
                    // screen density.
                    b.setDensity(0);
                    return b;
                }
            };
        }

        if (AccountDao.class.equals(type)) {
            return new RawDaoConverter(docReader -> new AccountDao(docReader));
        }

        // Returning null tells Retrofit this factory cannot handle the type, so Retrofit asks the
        // next registered converter factory.
        return null;
    }

    /**
     * Used for return types declared without CacheValue, namely VersionDao, UpdateInfoDao and
     * AccountDao.
     */
    private static class RawDaoConverter implements Converter<ResponseBody, AbstractDao> {
        private final DaoFactory daoFactory;

        public RawDaoConverter(DaoFactory daoFactory) {
            this.daoFactory = daoFactory;
        }

        @Override
        public AbstractDao convert(ResponseBody value) throws IOException {
            try {
                DocXmlReader docReader = new DocXmlReader(value.byteStream(), null);
                AbstractDao dao = daoFactory.createDao(docReader);
                // validate runs on every DAO before it is returned, so any exception it throws
                // becomes the call's error.
                dao.validate();
                return dao;
            } catch (XmlPullParserException e) {
                // XmlPullParserException is not an IOException, so it is wrapped to fit the
                // signature of Converter.convert.
                throw new IOException(e);
            }
        }
    }

    /**
     * Same steps as RawDaoConverter, but the result is wrapped in a CacheValue for the
     * CacheValue<...> return types.
     */
    private static class DaoConverter implements Converter<ResponseBody, CacheValue<AbstractDao>> {
        private final DaoFactory daoFactory;

        public DaoConverter(DaoFactory daoFactory) {
            this.daoFactory = daoFactory;
        }

        @Override
        public CacheValue<AbstractDao> convert(ResponseBody value) throws IOException {
            try {
                DocXmlReader docReader = new DocXmlReader(value.byteStream(), null);
                AbstractDao dao = daoFactory.createDao(docReader);
                dao.validate();
                return new CacheValue<AbstractDao>(dao, ApiRequestCache.Key.None.INSTANCE);
            } catch (XmlPullParserException e) {
                throw new IOException(e);
            }
        }
    }
}
