/*
 * Admin dialogs for events: one lists events to pick one for editing, one edits the picked event,
 * one creates a new event and one deletes an event after confirmation. The selection dialog loads
 * the events on a worker thread, stores the tapped one in evento_seleccionado and opens the edit
 * dialog, which prefills its form from it. The form and delete dialogs validate on the UI thread
 * and send a string map or the Evento to Admin_Eventos on a new thread. They then post a toast and
 * a dismiss back to the UI thread. State travels through static fields: each dialog class's
 * activity and latest-instance reference, the shared mode, and the date label and image fields in
 * _FuncionesAux and AdminDialog_NoticiaEnviar.
 */
package com.talrorel.theinifinity.gui.administracion.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity._propietateak.Utility;
import com.talrorel.theinifinity.adapter.Adapter_Eventos;
import com.talrorel.theinifinity.adapter.SpinnerModosDeJuego;
import com.talrorel.theinifinity.bussinesLogic.Eventos;
import com.talrorel.theinifinity.bussinesLogicAdmin.Admin_Eventos;
import com.talrorel.theinifinity.dataAccess.TratamientoDatos;
import com.talrorel.theinifinity.domain.Evento;
import com.talrorel.theinifinity.notificaciones.Notificaciones_Enviar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

/**
 * Holds no instance state: the nested dialogs and the fields they share are all reached
 * statically. Each dialog's *_2 field is set in its own onViewCreated so that callbacks from
 * worker threads can dismiss the instance on screen.
 */
public class AdminDialogs_Eventos
{
	// EDITAR EVENTO
	public static EditarEvento_DialogFragment  EditarEvento_DialogFragment_2;
	/**
	 * Edit form for the event held in evento_seleccionado; it reuses the new-event layout, hides
	 * the photo button and relabels the title and submit button. It is opened from the selection
	 * dialog's item click, which must set evento_seleccionado before showing it.
	 */
	public static class EditarEvento_DialogFragment extends DialogFragment
	{
		/**
		 * Shared by every instance of this class: newInstance sets it, onViewCreated replaces it,
		 * and every toast, the progress dialog and each runOnUiThread call below go through it.
		 */
		public static Activity activity;


		public EditarEvento_DialogFragment()
		{
		}

		/**
		 * Only the title goes into the arguments bundle; the activity is kept in the static field,
		 * not in the bundle.
		 */
		public static EditarEvento_DialogFragment newInstance(String title, Activity a)
		{
			EditarEvento_DialogFragment frag = new EditarEvento_DialogFragment();
			Bundle args = new Bundle();
			args.putString("title", title);
			frag.setArguments(args);
			activity = a;
			return frag;
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
		{
			View view = inflater.inflate(R.layout.admin_fragment_nuevo_evento, container);
			return view;
		}

		/**
		 * Runs once the dialog exists, so its window can be resized to full parent width and a
		 * height wrapped to the form. getDialog() is null when the fragment is not shown as a
		 * dialog, hence the check.
		 */
		@Override
		public void onStart()
		{
			super.onStart();
			Dialog dialog = getDialog();
			if (dialog != null)
			{
				int width = WindowManager.LayoutParams.MATCH_PARENT;
				int height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setLayout(width, height);
			}
		}

		/**
		 * Handles the image-pick request code the same way as the new-event dialog, storing the
		 * bitmap and flag in AdminDialog_NoticiaEnviar's static fields; an IOException is only
		 * printed here.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);

			if (requestCode == AdminDialog_NoticiaEnviar.PICK_IMAGE_REQUEST && resultCode == activity.RESULT_OK && data != null && data.getData() != null)
			{
				Uri filePath = data.getData();
				try
				{
					AdminDialog_NoticiaEnviar.bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), filePath);
					AdminDialog_NoticiaEnviar.imagen_seleccionada = true;
					AdminDialog_NoticiaEnviar.button_foto_evento.setEnabled(false);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		/**
		 * Builds the form and then overwrites its defaults with the stored event. The order
		 * matters: the date label and stimulus field first get today's date and the mode presets,
		 * and must end up holding the event's own values.
		 */
		@Override
		public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
		{
			super.onViewCreated(view, savedInstanceState);
			// The "Enter Name" default applies only if the "title" key is missing, and newInstance
			// always puts one.
			String title = getArguments().getString("title", "Enter Name");
			getDialog().setTitle(title);
			// A fragment recreated with its activity (e.g. after a rotation) takes the new one.
			activity = getActivity();
			EditarEvento_DialogFragment_2 = this;

			try
			{
				((TextView) view.findViewById(R.id.menu_titulo)).setTypeface(Fuentes.hardcore_poster);
				((TextView) view.findViewById(R.id.menu_titulo)).setText("EDITAR EVENTO");
				((TextView) view.findViewById(R.id.aviso1)).setTypeface(Fuentes.coffee);
				((TextView) view.findViewById(R.id.aviso2)).setTypeface(Fuentes.coffee);
				((TextInputLayout) view.findViewById(R.id.input_nombre2)).setTypeface(Fuentes.coffee);
				final EditText input_nombre = ((EditText) view.findViewById(R.id.input_nombre));
				input_nombre.setTypeface(Fuentes.coffee);
				((TextInputLayout) view.findViewById(R.id.input_descripcion2)).setTypeface(Fuentes.coffee);
				final EditText input_descripcion = ((EditText) view.findViewById(R.id.input_descripcion));
				input_descripcion.setTypeface(Fuentes.coffee);
				((TextInputLayout) view.findViewById(R.id.input_lugar2)).setTypeface(Fuentes.coffee);
				final EditText input_lugar = ((EditText) view.findViewById(R.id.input_lugar));
				input_lugar.setTypeface(Fuentes.coffee);
				((TextView) view.findViewById(R.id.fecha_del_evento_escrito)).setTypeface(Fuentes.coffee);
				// The date label is a static in _FuncionesAux that both form dialogs overwrite;
				// the submit handler reads the date back from it, so it has to point at this
				// dialog's label.
				_FuncionesAux.fechaTextView = (TextView) view.findViewById(R.id.fecha);
				final ImageView imageSeleccionarFecha = (ImageView) view.findViewById(R.id.seleccionar_fecha);
				final Calendar c = Calendar.getInstance();
				// Calendar.MONTH counts from 0, so 1 is added, and month and day are padded to two
				// digits: month index 2 with day 5 gives "03" and "05", so the label reads
				// year-03-05.
				_FuncionesAux.mes = c.get(Calendar.MONTH);
				String MES = "" + (_FuncionesAux.mes + 1);
				if (_FuncionesAux.mes + 1 < 10)
					MES = "0" + MES;
				_FuncionesAux.dia = c.get(Calendar.DAY_OF_MONTH);
				String DIA = "" + _FuncionesAux.dia;
				if (_FuncionesAux.dia < 10)
					DIA = "0" + DIA;
				_FuncionesAux.anio = c.get(Calendar.YEAR);
				_FuncionesAux.fechaTextView.setText("" + _FuncionesAux.anio + "-" + MES + "-" + DIA);
				_FuncionesAux.fechaTextView.setTypeface(Fuentes.numeros);
				// Both the calendar icon and the date label hand the date choice to
				// _FuncionesAux.ObtenerFecha with the current activity.
				imageSeleccionarFecha.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						_FuncionesAux.ObtenerFecha(activity);
					}
				});
				_FuncionesAux.fechaTextView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						_FuncionesAux.ObtenerFecha(activity);
					}
				});

				// FOTO
				view.findViewById(R.id.button_foto_evento).setVisibility(View.GONE);

				// MODO
				((TextView) view.findViewById(R.id.seleccionar_modo_escrito)).setTypeface(Fuentes.nba_font);
				((TextInputLayout) view.findViewById(R.id.input_tiempo2)).setTypeface(Fuentes.coffee);
				final EditText input_tiempo = ((EditText) view.findViewById(R.id.input_tiempo));
				input_tiempo.setTypeface(Fuentes.numeros);
				final TextInputLayout campo_estimulos = (TextInputLayout) view.findViewById(R.id.input_estimulos2);
				campo_estimulos.setTypeface(Fuentes.coffee);
				final EditText input_estimulos = (EditText) view.findViewById(R.id.input_estimulos);
				input_estimulos.setTypeface(Fuentes.numeros);
				final Spinner spinner_modo = (Spinner) view.findViewById(R.id.spinner_modo);
				// The spinner position is the mode number itself; the listener copies it into the
				// shared static that the submit handler sends as prueba_modo.
				spinner_modo.setAdapter(new SpinnerModosDeJuego(activity));
				spinner_modo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
					{
						try
						{
							// The chosen mode lives in a field shared by all three dialogs, so
							// opening another dialog resets it.
							// The first call, at layout, reports the stored mode: no preset then.
							boolean modo_cambiado = position != AdminDialogs_Eventos.modo_seleccionado;
							AdminDialogs_Eventos.modo_seleccionado = position;
							if (position == 1 && modo_cambiado)
							{
								input_estimulos.setText("10");
							}
							if (position == 2 && modo_cambiado)
							{
								input_estimulos.setText("60");
							}
							if (position == 3 && modo_cambiado)
							{
								input_estimulos.setText("60");
							}
							if (position == 4 && modo_cambiado)
							{
								input_estimulos.setText("10");
							}
							// Mode 0 hides the stimulus field, but its text is still parsed on
							// submit, so it must stay numeric.
							if(position==0)
							{
								campo_estimulos.setVisibility(View.GONE);
							}
							else
							{
								campo_estimulos.setVisibility(View.VISIBLE);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});

				// Prefills from the stored event; the date line replaces the today's-date text
				// written above with TratamientoDatos.DateToString of the event's date.
				input_nombre.setText(evento_seleccionado.nombre);
				input_descripcion.setText(evento_seleccionado.descripcion);
				input_lugar.setText(evento_seleccionado.lugar);
				_FuncionesAux.fechaTextView.setText(TratamientoDatos.DateToString(evento_seleccionado.fecha));
				// The spinner reports this mode later, at layout; the listener keeps the stored
				// count.
				modo_seleccionado = evento_seleccionado.prueba_modo;
				spinner_modo.setSelection(modo_seleccionado);
				input_tiempo.setText("" + evento_seleccionado.prueba_tiempo);
				input_estimulos.setText("" + evento_seleccionado.prueba_estimulos);

				// BOTON ENVIAR
				Button btn_enviar = (Button) view.findViewById(R.id.btn_enviar);
				btn_enviar.setTypeface(Fuentes.hardcore_poster);
				btn_enviar.setText("EDITAR DATOS");
				// Reads every input, runs the checks in order and shows one toast for the first
				// failure. The edit is sent only when every check passes.
				btn_enviar.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							// A blank or non-numeric field makes parseInt throw here; the catch
							// below says so, and the dialog stays open.
							int prueba_tiempo = Integer.parseInt(input_tiempo.getText().toString());
							int prueba_estimulos = Integer.parseInt(input_estimulos.getText().toString());
							String nombre = input_nombre.getText().toString();
							String descripcion = input_descripcion.getText().toString();
							// Whatever text the shared date label holds at click time is sent as
							// it is.
							String fecha = _FuncionesAux.fechaTextView.getText().toString();
							String lugar = input_lugar.getText().toString();

							// The checks run over name, description, date, place and then time,
							// and the time must lie within 0..120, so 120 passes while 121 or -1
							// shows the toast. Only length zero is rejected, so text made only of
							// spaces passes.
							if (nombre.length() == 0)
								Toast.makeText(activity, "El NOMBRE del evento no puede estar vacio.", Toast.LENGTH_SHORT).show();
							else if (descripcion.length() == 0)
								Toast.makeText(activity, "La DESCRIPCION no puede estar vacia.", Toast.LENGTH_SHORT).show();
							else if (fecha.length() == 0)
								Toast.makeText(activity, "FECHA incorrecta! Compruebalo otra vez.", Toast.LENGTH_SHORT).show();
							else if (lugar.length() == 0)
								Toast.makeText(activity, "El nombre del LUGAR no puede estar vacio.", Toast.LENGTH_SHORT).show();
							else if (prueba_tiempo < 0 || prueba_tiempo > 120)
								Toast.makeText(activity, "El tiempo no puede ser negativo y tampoco mas de 2 minutos!", Toast.LENGTH_SHORT).show();
							else
							{
								// Shown before the worker starts and made non-cancelable, so the
								// form cannot be used until the worker dismisses it.
								ProgressDialog progressDialog;
								progressDialog = new ProgressDialog(activity);
								progressDialog.setMessage("Cargando...");
								progressDialog.setTitle("Cargando");
								progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressDialog.show();
								progressDialog.setCancelable(false);

								// EDITAR EVENTO
								final Map params = new Hashtable();
								// Every value is a String, and numbers are turned into text by
								// concatenation. id_evento, taken from the stored event, is the
								// one key not read from the form.
								params.put("id_evento", "" + evento_seleccionado.id_evento);
								params.put("nombre", nombre);
								params.put("descripcion", descripcion);
								params.put("fecha", fecha);
								params.put("lugar", lugar);
								// The mode comes from the shared static that the spinner listener
								// updates, not from the spinner itself.
								params.put("prueba_modo", "" + modo_seleccionado);
								params.put("prueba_tiempo", "" + prueba_tiempo);
								// Stimulus counts below 3 are sent as 5: an entered 2 goes out as
								// "5", while 3 goes out as "3".
								if (prueba_estimulos < 3)
									params.put("prueba_estimulos", "5");
								else
									params.put("prueba_estimulos", "" + prueba_estimulos);

								// Admin_Eventos is called on a new thread so that it stays off the
								// UI thread. Toasts and dismissals are posted back through
								// activity.runOnUiThread, because views may only be touched on
								// that thread.
								final Thread thread = new Thread(new Runnable()
								{
									@Override
									public void run()
									{
										try
										{
											// Any exception from this call lands in the outer
											// catch and is only printed, so neither toast appears
											// in that case.
											final boolean respuesta = Admin_Eventos.EditarEvento(params);
											progressDialog.dismiss();
											activity.runOnUiThread(new Runnable()
											{
												@Override
												public void run()
												{
													try
													{
														if (respuesta)
														{
															Toast.makeText(activity, "Evento editado correctamente!", Toast.LENGTH_SHORT).show();
															// Closes both the edit dialog and the selection list
															// it was opened from, using the references each one
															// stored for itself in onViewCreated.
															EditarEvento_DialogFragment_2.dismiss();
															EditarEvento_Seleccionar_DialogFragment_2.dismiss();
														}
														else
														{
															Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
														}
													}
													catch (Exception e)
													{
														e.printStackTrace();
													}
												}
											});
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								});
								thread.start();
							}
						}
						catch (NumberFormatException e)
						{
							Toast.makeText(activity, "El TIEMPO y los ESTIMULOS tienen que ser numeros.", Toast.LENGTH_SHORT).show();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// SELECCIONAR EVENTO A EDITAR
	public static EditarEvento_Seleccionar_DialogFragment  EditarEvento_Seleccionar_DialogFragment_2;
	/**
	 * Lists the events returned by Eventos.Eventos_OrdenadosUltimosInsertados and opens the edit
	 * dialog for the tapped one.
	 */
	public static class EditarEvento_Seleccionar_DialogFragment extends DialogFragment
	{
		public static Activity activity;


		public EditarEvento_Seleccionar_DialogFragment()
		{
		}

		public static EditarEvento_Seleccionar_DialogFragment newInstance(String title, Activity a)
		{
			EditarEvento_Seleccionar_DialogFragment frag = new EditarEvento_Seleccionar_DialogFragment();
			Bundle args = new Bundle();
			args.putString("title", title);
			frag.setArguments(args);
			activity = a;
			return frag;
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
		{
			View view = inflater.inflate(R.layout.dialog_listview, container);
			return view;
		}

		@Override
		public void onStart()
		{
			super.onStart();
			Dialog dialog = getDialog();
			if (dialog != null)
			{
				int width = WindowManager.LayoutParams.MATCH_PARENT;
				int height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setLayout(width, height);
			}
		}

		/**
		 * The title is set at once, but the list arrives later: the fetch runs on a worker thread,
		 * and the adapter is attached on the UI thread when the fetch returns.
		 */
		@Override
		public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
		{
			super.onViewCreated(view, savedInstanceState);
			String title = getArguments().getString("title", "Enter Name");
			getDialog().setTitle(title);
			// A fragment recreated with its activity (e.g. after a rotation) takes the new one.
			activity = getActivity();
			EditarEvento_Seleccionar_DialogFragment_2 = this;

			try
			{
				// TITULO
				TextView tv_titulo = ((TextView) view.findViewById(R.id.menu_titulo));
				tv_titulo.setTypeface(Fuentes.hardcore_poster);
				tv_titulo.setText("SELECCIONAR EVENTO");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			try
			{
				final ListView listView = view.findViewById(R.id.listview);


				final Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// Both the fetch and the building of the adapter happen off the UI
							// thread; an exception here is only printed, and the list stays empty.
							ArrayList<Evento> listado = Eventos.Eventos_OrdenadosUltimosInsertados();

							final Adapter_Eventos adapter_Eventos = new Adapter_Eventos(activity, listado);

							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										listView.setAdapter(adapter_Eventos);
										Utility.setListViewHeightBasedOnChildren(listView);

										listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
										{
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id)
											{
												try
												{
													// position indexes listado, the same list the
													// adapter was built from. The chosen event goes into
													// the static field that the edit dialog reads in its
													// onViewCreated, so it must be set before show().
													evento_seleccionado = listado.get(position);
													EditarEvento_DialogFragment_2 = EditarEvento_DialogFragment.newInstance("", activity);
													// Shown through this dialog's child fragment
													// manager, so the edit dialog belongs to the list
													// dialog.
													EditarEvento_DialogFragment_2.show(getChildFragmentManager(), "");
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										});
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				thread.start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// --------------------------------------------------------------------------------------------- NUEVO EVENTO
	public static EnviarEvento_DialogFragment  EnviarEvento_DialogFragment_2;
	/**
	 * Form for a new event. It starts at today's date, mode 0, 60 seconds and 10 stimuli, and it
	 * can attach one picked image, which is sent encoded in the params.
	 */
	public static class EnviarEvento_DialogFragment extends DialogFragment
	{
		public static Activity activity;


		public EnviarEvento_DialogFragment()
		{
		}

		public static EnviarEvento_DialogFragment newInstance(String title, Activity a)
		{
			EnviarEvento_DialogFragment frag = new EnviarEvento_DialogFragment();
			Bundle args = new Bundle();
			args.putString("title", title);
			frag.setArguments(args);
			activity = a;
			return frag;
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
		{
			View view = inflater.inflate(R.layout.admin_fragment_nuevo_evento, container);
			return view;
		}

		@Override
		public void onStart()
		{
			super.onStart();
			Dialog dialog = getDialog();
			if (dialog != null)
			{
				int width = WindowManager.LayoutParams.MATCH_PARENT;
				int height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setLayout(width, height);
			}
		}

		/**
		 * Receives the result of the picker started from the photo button. The request code is
		 * shared with AdminDialog_NoticiaEnviar, whose static bitmap, flag and button this dialog
		 * reuses.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);

			if (requestCode == AdminDialog_NoticiaEnviar.PICK_IMAGE_REQUEST && resultCode == activity.RESULT_OK && data != null && data.getData() != null)
			{
				Uri filePath = data.getData();
				try
				{
					// The bitmap is loaded here on the UI thread and kept in the static field
					// until submit encodes it. On IOException the flag keeps its value and a toast
					// reports the failure.
					AdminDialog_NoticiaEnviar.bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), filePath);
					AdminDialog_NoticiaEnviar.imagen_seleccionada = true;
					// Disabled after a successful pick, so at most one image is attached each time
					// the dialog is opened.
					AdminDialog_NoticiaEnviar.button_foto_evento.setEnabled(false);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					Toast.makeText(activity, "ERROR! No se pudo cargar la imagen.", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
		{
			super.onViewCreated(view, savedInstanceState);
			String title = getArguments().getString("title", "Enter Name");
			getDialog().setTitle(title);
			// A fragment recreated with its activity (e.g. after a rotation) takes the new one.
			activity = getActivity();
			EnviarEvento_DialogFragment_2 = this;

			try
			{
				((TextView) view.findViewById(R.id.menu_titulo)).setTypeface(Fuentes.hardcore_poster);
				((TextView) view.findViewById(R.id.aviso1)).setTypeface(Fuentes.coffee);
				((TextView) view.findViewById(R.id.aviso2)).setTypeface(Fuentes.coffee);
				((TextInputLayout) view.findViewById(R.id.input_nombre2)).setTypeface(Fuentes.coffee);
				final EditText input_nombre = ((EditText) view.findViewById(R.id.input_nombre));
				input_nombre.setTypeface(Fuentes.coffee);
				((TextInputLayout) view.findViewById(R.id.input_descripcion2)).setTypeface(Fuentes.coffee);
				final EditText input_descripcion = ((EditText) view.findViewById(R.id.input_descripcion));
				input_descripcion.setTypeface(Fuentes.coffee);
				((TextInputLayout) view.findViewById(R.id.input_lugar2)).setTypeface(Fuentes.coffee);
				final EditText input_lugar = ((EditText) view.findViewById(R.id.input_lugar));
				input_lugar.setTypeface(Fuentes.coffee);
				((TextView) view.findViewById(R.id.fecha_del_evento_escrito)).setTypeface(Fuentes.coffee);
				_FuncionesAux.fechaTextView = (TextView) view.findViewById(R.id.fecha);
				final ImageView imageSeleccionarFecha = (ImageView) view.findViewById(R.id.seleccionar_fecha);
				final Calendar c = Calendar.getInstance();
				_FuncionesAux.mes = c.get(Calendar.MONTH);
				String MES = "" + (_FuncionesAux.mes + 1);
				if (_FuncionesAux.mes + 1 < 10)
					MES = "0" + MES;
				_FuncionesAux.dia = c.get(Calendar.DAY_OF_MONTH);
				String DIA = "" + _FuncionesAux.dia;
				if (_FuncionesAux.dia < 10)
					DIA = "0" + DIA;
				_FuncionesAux.anio = c.get(Calendar.YEAR);
				_FuncionesAux.fechaTextView.setText("" + _FuncionesAux.anio + "-" + MES + "-" + DIA);
				_FuncionesAux.fechaTextView.setTypeface(Fuentes.numeros);
				imageSeleccionarFecha.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						_FuncionesAux.ObtenerFecha(activity);
					}
				});
				_FuncionesAux.fechaTextView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						_FuncionesAux.ObtenerFecha(activity);
					}
				});

				// FOTO
				AdminDialog_NoticiaEnviar.button_foto_evento = (Button) view.findViewById(R.id.button_foto_evento);
				AdminDialog_NoticiaEnviar.button_foto_evento.setTypeface(Fuentes.nba_font);
				// Reset every time the view is created, so an image picked in an earlier opening
				// of the dialog is not sent again.
				AdminDialog_NoticiaEnviar.imagen_seleccionada = false;
				AdminDialog_NoticiaEnviar.button_foto_evento.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							// Abre el selector de imagenes del dispositivo
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							// Started from the fragment rather than the activity, so the result is
							// delivered to this fragment's onActivityResult.
							startActivityForResult(Intent.createChooser(intent, "Selecciona la imagen"), AdminDialog_NoticiaEnviar.PICK_IMAGE_REQUEST);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

				// MODO
				((TextView) view.findViewById(R.id.seleccionar_modo_escrito)).setTypeface(Fuentes.nba_font);
				((TextInputLayout) view.findViewById(R.id.input_tiempo2)).setTypeface(Fuentes.coffee);
				final EditText input_tiempo = ((EditText) view.findViewById(R.id.input_tiempo));
				input_tiempo.setTypeface(Fuentes.numeros);
				final TextInputLayout campo_estimulos = (TextInputLayout) view.findViewById(R.id.input_estimulos2);
				campo_estimulos.setTypeface(Fuentes.coffee);
				final EditText input_estimulos = (EditText) view.findViewById(R.id.input_estimulos);
				input_estimulos.setTypeface(Fuentes.numeros);
				final Spinner spinner_modo = (Spinner) view.findViewById(R.id.spinner_modo);
				spinner_modo.setAdapter(new SpinnerModosDeJuego(activity));
				spinner_modo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
					{
						try
						{
							// Unlike in the edit dialog, every selection of modes 1 to 4 presets
							// the stimulus count, with no check for a change: 1 and 4 give 10,
							// while 2 and 3 give 60.
							AdminDialogs_Eventos.modo_seleccionado = position;
							if (position == 1)
							{
								input_estimulos.setText("10");
							}
							if (position == 2)
							{
								input_estimulos.setText("60");
							}
							if (position == 3)
							{
								input_estimulos.setText("60");
							}
							if (position == 4)
							{
								input_estimulos.setText("10");
							}
							if(position==0)
							{
								campo_estimulos.setVisibility(View.GONE);
							}
							else
							{
								campo_estimulos.setVisibility(View.VISIBLE);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{
					}
				});

				// Defaults for a new event. The spinner callback for mode 0 only hides the
				// stimulus field, so the 10 set here is kept.
				modo_seleccionado = 0;
				spinner_modo.setSelection(modo_seleccionado);
				input_tiempo.setText("60");
				input_estimulos.setText("10");

				// BOTON ENVIAR
				Button btn_enviar = (Button) view.findViewById(R.id.btn_enviar);
				btn_enviar.setTypeface(Fuentes.hardcore_poster);
				btn_enviar.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							// parseInt throws on an empty or non-numeric field, so nothing is sent
							// and the catch below says so.
							int prueba_tiempo = Integer.parseInt(input_tiempo.getText().toString());
							int prueba_estimulos = Integer.parseInt(input_estimulos.getText().toString());
							String nombre = input_nombre.getText().toString();
							String descripcion = input_descripcion.getText().toString();
							String fecha = _FuncionesAux.fechaTextView.getText().toString();
							String lugar = input_lugar.getText().toString();
							// The flag is read at click time and sent as text produced by
							// TratamientoDatos.BooleanToString.
							String imagenBool = TratamientoDatos.BooleanToString(AdminDialog_NoticiaEnviar.imagen_seleccionada);

							if (nombre.length() == 0)
								Toast.makeText(activity, "El NOMBRE del evento no puede estar vacio.", Toast.LENGTH_SHORT).show();
							else if (descripcion.length() == 0)
								Toast.makeText(activity, "La DESCRIPCION no puede estar vacia.", Toast.LENGTH_SHORT).show();
							else if (fecha.length() == 0)
								Toast.makeText(activity, "FECHA incorrecta! Compruebalo otra vez.", Toast.LENGTH_SHORT).show();
							else if (lugar.length() == 0)
								Toast.makeText(activity, "El nombre del LUGAR no puede estar vacio.", Toast.LENGTH_SHORT).show();
							else if (prueba_tiempo < 0 || prueba_tiempo > 120)
								Toast.makeText(activity, "El tiempo no puede ser negativo y tampoco mas de 2 minutos!", Toast.LENGTH_SHORT).show();
							else
							{
								ProgressDialog progressDialog;
								progressDialog = new ProgressDialog(activity);
								progressDialog.setMessage("Cargando...");
								progressDialog.setTitle("Cargando");
								progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressDialog.show();
								progressDialog.setCancelable(false);

								// ENVIAR EVENTO
								final Map params = new Hashtable();
								params.put("nombre", nombre);
								params.put("descripcion", descripcion);
								params.put("fecha", fecha);
								params.put("lugar", lugar);
								params.put("prueba_modo", "" + modo_seleccionado);
								params.put("prueba_tiempo", "" + prueba_tiempo);
								if (prueba_estimulos < 3)
									params.put("prueba_estimulos", "5");
								else
									params.put("prueba_estimulos", "" + prueba_estimulos);
								// imagen_bool is sent every time, while the encoded image is added
								// only when the flag is set.
								params.put("imagen_bool", imagenBool);
								if (AdminDialog_NoticiaEnviar.imagen_seleccionada)
									params.put("imagen", AdminDialog_NoticiaEnviar.getStringImagen(AdminDialog_NoticiaEnviar.bitmap));

								final Thread thread = new Thread(new Runnable()
								{
									@Override
									public void run()
									{
										try
										{
											// The new-event notification goes out only after
											// NuevoEvento returns true, with the name, date text
											// and place from the form. An exception in either call
											// is only printed, and no toast follows it.
											final boolean respuesta = Admin_Eventos.NuevoEvento(params);
											if (respuesta)
											{
												// ENVIAR NOTIFICACION
												Notificaciones_Enviar.Notificacion_NuevoEvento(nombre, fecha, lugar);
											}
											progressDialog.dismiss();
											activity.runOnUiThread(new Runnable()
											{
												@Override
												public void run()
												{
													try
													{
														if (respuesta)
														{
															Toast.makeText(activity, "Evento enviado correctamente!", Toast.LENGTH_SHORT).show();
															EnviarEvento_DialogFragment_2.dismiss();
														}
														else
														{
															Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
														}
													}
													catch (Exception e)
													{
														e.printStackTrace();
													}
												}
											});
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								});
								thread.start();
							}
						}
						catch (NumberFormatException e)
						{
							Toast.makeText(activity, "El TIEMPO y los ESTIMULOS tienen que ser numeros.", Toast.LENGTH_SHORT).show();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	// --------------------------------------------------------------------------------------------- NUEVO EVENTO

	// --------------------------------------------------------------------------------------------- ELIMINAR EVENTO
	public static EliminarEvento_DialogFragment  EliminarEvento_DialogFragment_2;
	/**
	 * Lists events and deletes the tapped one after a Si/No confirmation. On success the whole
	 * dialog closes; the list is not reloaded.
	 */
	public static class EliminarEvento_DialogFragment extends DialogFragment
	{
		public static Activity activity;


		public EliminarEvento_DialogFragment()
		{
		}

		public static EliminarEvento_DialogFragment newInstance(String title, Activity a)
		{
			EliminarEvento_DialogFragment frag = new EliminarEvento_DialogFragment();
			Bundle args = new Bundle();
			args.putString("title", title);
			frag.setArguments(args);
			activity = a;
			return frag;
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
		{
			View view = inflater.inflate(R.layout.dialog_listview, container);
			return view;
		}

		@Override
		public void onStart()
		{
			super.onStart();
			Dialog dialog = getDialog();
			if (dialog != null)
			{
				int width = WindowManager.LayoutParams.MATCH_PARENT;
				int height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setLayout(width, height);
			}
		}

		@Override
		public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
		{
			super.onViewCreated(view, savedInstanceState);
			String title = getArguments().getString("title", "Enter Name");
			getDialog().setTitle(title);
			// A fragment recreated with its activity (e.g. after a rotation) takes the new one.
			activity = getActivity();
			EliminarEvento_DialogFragment_2 = this;

			try
			{
				// TITULO
				TextView tv_titulo = ((TextView) view.findViewById(R.id.menu_titulo));
				tv_titulo.setTypeface(Fuentes.hardcore_poster);
				tv_titulo.setText("ELIMINAR EVENTO");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Loads the list with the same fetch, adapter and UI-thread hand-off as the selection
			// dialog.
			try
			{
				final ListView listView = view.findViewById(R.id.listview);


				final Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							ArrayList<Evento> listado = Eventos.Eventos_OrdenadosUltimosInsertados();

							final Adapter_Eventos adapter_Eventos = new Adapter_Eventos(activity, listado);

							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										listView.setAdapter(adapter_Eventos);
										Utility.setListViewHeightBasedOnChildren(listView);

										listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
										{
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id)
											{
												try
												{
													// The event is taken from listado by position and
													// captured by the confirmation and worker callbacks
													// below. "No" has no listener and just closes the
													// alert.
													Evento evento = listado.get(position);

													// EVENTO DE DIALOGO
													new AlertDialog.Builder(activity).setTitle("Elimando evento: " + evento.nombre).setMessage("¿Estas seguro de que deseas eliminar este evento?").setPositiveButton("Si", new DialogInterface.OnClickListener()
													{
														public void onClick(DialogInterface dialog, int which)
														{
															// CONTINUE WITH DELETE

															try
															{
																ProgressDialog progressDialog;
																progressDialog = new ProgressDialog(activity);
																progressDialog.setMessage("Cargando...");
																progressDialog.setTitle("Cargando");
																progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
																progressDialog.show();
																progressDialog.setCancelable(false);

																final Thread thread = new Thread(new Runnable()
																{
																	@Override
																	public void run()
																	{
																		try
																		{
																			// The delete receives the whole Evento, and the
																			// delete notification goes out only when the delete
																			// returns true.
																			final boolean respuesta = Admin_Eventos.EliminarEvento(evento);

																			if (respuesta)
																			{
																				// ENVIAR NOTIFICACION
																				Notificaciones_Enviar.Notificacion_EliminarEvento(evento);
																			}

																			progressDialog.dismiss();
																			activity.runOnUiThread(new Runnable()
																			{
																				@Override
																				public void run()
																				{
																					try
																					{
																						if (respuesta)
																						{
																							Toast.makeText(activity, "Evento eliminado correctamente!", Toast.LENGTH_SHORT).show();
																							EliminarEvento_DialogFragment_2.dismiss();
																						}
																						else
																						{
																							Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
																						}
																					}
																					catch (Exception e)
																					{
																						e.printStackTrace();
																					}
																				}
																			});
																		}
																		catch (Exception e)
																		{
																			e.printStackTrace();
																		}
																	}
																});
																thread.start();

															}
															catch (Exception e)
															{
																e.printStackTrace();
															}
														}
													}).setNegativeButton("No", null).show();
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										});
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				thread.start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	// --------------------------------------------------------------------------------------------- ELIMINAR EVENTO


	static int modo_seleccionado = 1;
	/**
	 * Starts as an empty Evento and is replaced on each tap in the selection dialog. It is
	 * private, so only the dialogs nested here read or write it.
	 */
	private static Evento evento_seleccionado = new Evento();
}
